package com.dormevo.kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevo.kds.srv.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.PosStandIn;

@RunWith(RobolectricTestRunner.class)
public class KdsScreenTest {

    static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }

    @Test
    public void pushedOrdersShowAsCards() throws Exception {
        ActivityController<KDSActivity> controller = Robolectric.buildActivity(KDSActivity.class).setup();
        PosStandIn pos = PosStandIn.fromFile(0, new File("stubs/orders.json"));
        pos.start();
        try {
            assertEquals(200, pos.push("http://127.0.0.1:7988/posst/kitchenDisplayOrderService/sendOrder.action"));
            shadowOf(Looper.getMainLooper()).idle();
            View root = controller.get().findViewById(R.id.fragment_container);
            System.out.println("TABLES " + texts(root, R.id.tvTable) + " ITEMS " + texts(root, R.id.orderItemName)
                    + " TITLE " + ((TextView) controller.get().findViewById(R.id.titleName)).getText());
            assertTrue(texts(root, R.id.tvTable).contains("T1"));
        } finally {
            controller.pause().stop().destroy();
            pos.stop();
        }
    }
}
