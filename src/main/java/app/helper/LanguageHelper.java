package app.helper;

import android.content.Context;
import android.content.res.Resources;

import com.dormevo.kds.srv.R;

public final class LanguageHelper {

    private LanguageHelper() {
    }

    /**
     * The name the language list shows for a language code; an unknown code as it is.
     */
    public static String getDisplayName(Context context, String code) {
        Resources resources = context.getResources();
        String[] values = resources.getStringArray(R.array.langValue);
        String[] names = resources.getStringArray(R.array.langName);
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(code)) {
                return names[i];
            }
        }
        return code;
    }
}
