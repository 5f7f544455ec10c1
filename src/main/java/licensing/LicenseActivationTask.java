package licensing;

import android.content.Context;

import com.dormevo.pos.product.bean.License;

/**
 * Sends a registration to the licence server; only an accepted key is stored.
 */
public class LicenseActivationTask extends LicenseTask {
    private final License license;

    public LicenseActivationTask(Context context, License license) {
        super(context);
        this.license = license;
    }

    @Override
    public String run() {
        String result = ask(store.getServerUrl(), license);
        if (ACCEPTED.equals(result)) {
            store.saveLicense(license);
        }
        return result;
    }
}
