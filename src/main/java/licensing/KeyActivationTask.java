package licensing;

import android.content.Context;

/**
 * Checks the stored key with the licence server at start; a refused key is forgotten.
 */
public class KeyActivationTask extends LicenseTask {

    public KeyActivationTask(Context context) {
        super(context);
    }

    @Override
    public String run() {
        String result = ask(store.getServerUrl(), store.getLicense());
        if ("90".equals(result)) {
            store.removeKey();
        }
        return result;
    }
}
