package licensing;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.kds.KdsPreferences;

/**
 * In server mode the POS grants the licence: it is asked at the address the settings hold.
 */
public class ServerLicenseTask extends LicenseTask {

    public ServerLicenseTask(Activity activity) {
        super(activity);
    }

    @Override
    public String run() {
        KdsPreferences settings = new KdsPreferences(context);
        if (TextUtils.isEmpty(settings.getPosIp())) {
            return "";
        }
        Map<String, String> body = new HashMap<>();
        body.put("kdsId", settings.getKdsId());
        body.put("serialNumber", store.getLicense().getSerialNumber());
        return ask("http://" + settings.getPosIp() + ":" + settings.getPosPort()
                + "/posst/kdsService/checkLicense.action", body);
    }
}
