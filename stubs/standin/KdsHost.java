/*
 * Stores the local licence server's address under "licenseServer" before building the activity,
 * then pushes the orders to port 7988 and idles the main looper in 100 ms steps while real time
 * passes, so posted main-thread work runs before the window is drawn and everything is torn down.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.dormevo.kds.KDSActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host, a stand-in for a tablet: Robolectric creates POSApp and opens
 * KDSActivity as the launcher would, with the licence stand-in as its licence server. The POS
 * stand-in pushes the orders file (-Dkds.orders, stubs/orders.json by default); the app then
 * serves port 7988 for -Dkds.seconds (default 10) seconds, writes target/kds.png and closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class KdsHost {

    @Test
    public void run() throws Exception {
        LicenseStandIn licence = new LicenseStandIn(0);
        licence.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("licenseServer", "http://127.0.0.1:" + licence.getPort() + "/").commit();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), KDSActivity.class);
        ActivityController<KDSActivity> controller = Robolectric.buildActivity(KDSActivity.class, launch).setup();
        PosStandIn pos = PosStandIn.fromFile(0, new File(System.getProperty("kds.orders", "stubs/orders.json")));
        pos.start();
        System.out.println("POS stand-in on 127.0.0.1:" + pos.getPort() + ", push answered "
                + pos.push("http://127.0.0.1:7988/posst/kitchenDisplayOrderService/sendOrder.action"));
        long end = System.currentTimeMillis() + 1000L * Long.getLong("kds.seconds", 10);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View screen = controller.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/kds.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Kitchen screen written to " + png.getAbsolutePath());
        controller.pause().stop().destroy();
        pos.stop();
        licence.stop();
    }
}
