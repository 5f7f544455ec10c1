/*
 * Robolectric tests of the kitchen display screen. Each test opens the activity, drives it through
 * HTTP posts to the order service or through settings and network shadows, and then checks the
 * shown texts, colours and dialogs. orders builds an order JSON whose item statuses come from its
 * arguments. post sends a body, reads the status code and calls idle before returning that code.
 */
package com.dormevo.kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.dormevo.kds.srv.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import app.kds.OrderCardHelper;

@RunWith(RobolectricTestRunner.class)
public class KdsScreenTest extends KdsTestBase {
    /**
     * Base URL; each post appends its action name to it.
     */
    static final String SERVICE = "http://127.0.0.1:7988/posst/kitchenDisplayOrderService/";

    /**
     * Builds a one-element JSON array holding one order for table T9. Its items I0, I1 and onward
     * get ids 90, 91 and onward and the given statuses in order, so orders(0, 3) yields two items
     * with statuses 0 and 3.
     */
    static String orders(int... statuses) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < statuses.length; i++) {
            items.append(i == 0 ? "" : ",").append("{\"id\":").append(90 + i).append(",\"orderId\":9,\"itemName\":\"I")
                    .append(i).append("\",\"qty\":1,\"status\":").append(statuses[i]).append('}');
        }
        return "[{\"id\":9,\"orderNum\":\"2001\",\"tableName\":\"T9\",\"orderTime\":\"2026-12-16 12:00:00\","
                + "\"orderItems\":[" + items + "]}]";
    }

    static int post(String action, String body) throws Exception {
        return post(action, body, "application/json");
    }

    static int post(String action, String body, String contentType) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVICE + action).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the code completes the request before disconnect, and idle runs only after that.
        int code = connection.getResponseCode();
        connection.disconnect();
        idle();
        return code;
    }

    @Test
    public void pushedOrdersShowAsCards() {
        open();
        startPos();
        push();
        assertEquals(Arrays.asList("T1", "T2", "T3"), shown(R.id.tvTable));
        assertEquals(Arrays.asList("11:55", "12:00", "12:05"), shown(R.id.tvDate));
        assertTrue(shown(R.id.orderItemName).containsAll(Arrays.asList("Soup", "Cake(Hold)", "Salad(Void)")));
        assertEquals(Arrays.asList("Summary (8)"), shown(R.id.menuSummary));
        assertEquals("Kitchen Display - Main kitchen - Current", shown(R.id.titleName).get(0));
    }

    @Test
    public void serviceRejectsBadDataAndShowsRefreshesOnlyInTheirMode() throws Exception {
        open();
        // Each expected 400 covers one rejection: a body without order fields, an empty refresh
        // list, and a non-JSON content type.
        assertEquals(400, post("sendOrder.action", "{\"x\":1}"));
        assertEquals(400, post("refreshCurrentOrder.action", "[]"));
        assertEquals(400, post("sendOrder.action", "{\"kdsOrder\":{\"kitchenName\":\"K\"}}", "multipart/form-data"));
        // History and last-order refreshes answer 200 but add no cards to the current view; only
        // refreshCurrentOrder fills it.
        assertEquals(200, post("refreshHistoryOrder.action", orders(3)));
        assertEquals(200, post("refreshLastOrder.action", orders(3)));
        assertTrue(shown(R.id.tvTable).isEmpty());
        assertEquals(200, post("refreshCurrentOrder.action", orders(0)));
        assertEquals(Arrays.asList("T9"), shown(R.id.tvTable));
    }

    @Test
    public void pushAskingForASoundStillShowsItsOrdersWhereNoneCanPlay() throws Exception {
        open();
        assertEquals(200, post("sendOrder.action", "{\"kdsOrder\":{\"kitchenName\":\"K\",\"sound\":true,\"orderList\":"
                + orders(0) + "}}"));
        assertEquals(Arrays.asList("T9"), shown(R.id.tvTable));
    }

    @Test
    public void stripPagesShowFourOrdersAPage() throws Exception {
        open();
        StringBuilder five = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            // Each copy of the one-order array is renamed to table and id i and stripped of its
            // brackets, so the closing bracket added below makes a five-order array.
            five.append(i == 1 ? "[" : ",").append(orders(0).replace("T9", "T" + i).replace("\"id\":9,", "\"id\":" + i + ",")
                    .replaceAll("^\\[|\\]$", ""));
        }
        post("refreshCurrentOrder.action", five + "]");
        // Cards show four to a page while the tableName strip lists all five; clicking the bottom
        // container's second child moves to the page holding T5.
        assertEquals(Arrays.asList("T1", "T2", "T3", "T4"), shown(R.id.tvTable));
        assertEquals(Arrays.asList("T1", "T2", "T3", "T4", "T5"), shown(R.id.tableName));
        ((android.view.ViewGroup) activity.findViewById(R.id.bottom_container)).getChildAt(1).performClick();
        assertEquals(Arrays.asList("T5"), shown(R.id.tvTable));
    }

    @Test
    public void itemRowsAreStyledByStatus() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("prefPrintHoldItem", true).commit();
        open();
        // Statuses 0, 1, 2, 3, 6 and 7 map in order to a plain, Void, Hold, plain, Fire and Unhold
        // name and to the colour and strike-through arrays below.
        post("refreshCurrentOrder.action", orders(0, 1, 2, 3, 6, 7));
        assertEquals(Arrays.asList("I0", "I1(Void)", "I2(Hold)", "I3", "I4(Fire)", "I5(Unhold)"), shown(R.id.orderItemName));
        int[] colors = {R.color.order_item_status_new, R.color.order_item_status_cancel, R.color.order_item_status_wait,
                R.color.order_item_status_cook, R.color.order_item_status_fire, R.color.order_item_status_unhold};
        boolean[] struck = {false, true, false, true, false, false};
        for (int i = 0; i < colors.length; i++) {
            // Rows are looked up by their shown text, so the names must be unique, as I0 to I5
            // are.
            TextView name = find(activity.getWindow().getDecorView(), shown(R.id.orderItemName).get(i));
            assertEquals(activity.getColor(colors[i]), name.getCurrentTextColor());
            assertEquals(struck[i], (name.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        }
    }

    @Test
    public void courseHeaderShowsOverTheFirstShownItemWhenHeldItemsAreHidden() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("prefCourse", true).commit();
        open();
        // The replace gives every item the Mains course; I0 with status 2 is hidden, yet the
        // header must still show over I1, the first shown item.
        post("refreshCurrentOrder.action", orders(2, 0).replace("\"qty\"", "\"courseId\":4,\"courseName\":\"Mains\",\"qty\""));
        assertEquals(Arrays.asList("I1"), shown(R.id.orderItemName));
        assertEquals(Arrays.asList("Mains"), shown(R.id.tvName));
    }

    @Test
    public void scrolledCardKeepsItsOffsetWhenTheOrdersRefresh() throws Exception {
        open();
        // Sixty items let the card scroll; the second identical refresh must keep the 50-pixel
        // offset.
        int[] statuses = new int[60];
        post("refreshCurrentOrder.action", orders(statuses));
        activity.findViewById(R.id.scrollView).scrollTo(0, 50);
        post("refreshCurrentOrder.action", orders(statuses));
        assertEquals(50, activity.findViewById(R.id.scrollView).getScrollY());
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given
     * string, or null.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void headersAreColouredByMinutesAgainstTheSettings() {
        // With thresholds 3, 6 and 9, 2 minutes stays new while 3, 6 and 9 each reach the next
        // colour, so each threshold is inclusive.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("5Minutes", 3).putInt("10Minutes", 6).putInt("15Minutes", 9).commit();
        OrderCardHelper helper = new OrderCardHelper(open());
        View header = new View(activity);
        long[] minutes = {2, 3, 6, 9};
        int[] colors = {R.color.header_new, R.color.header_five, R.color.header_ten, R.color.header_fifteen};
        for (int i = 0; i < minutes.length; i++) {
            helper.updateHeaderColor(header, minutes[i]);
            assertEquals(activity.getColor(colors[i]), ((ColorDrawable) header.getBackground()).getColor());
        }
        // 5 minutes 59 seconds, in milliseconds, must count as under 6 whole minutes, so the
        // partial minute does not round up past the next threshold.
        helper.bindElapsedTime(header, 5 * 60000L + 59000L);
        assertEquals(activity.getColor(R.color.header_five), ((ColorDrawable) header.getBackground()).getColor());
    }

    @Test
    public void titleFollowsNetworkChanges() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the title must read Disconnected and the no-network message must
        // appear.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        assertEquals("Kitchen Display - Disconnected", shown(R.id.titleName).get(0));
        assertTrue(dialogMessages().contains("No network connection"));

        // Wi-Fi then connects with the loopback address and a connectivity broadcast is sent;
        // after idle the title shows that address and prefIp stores it.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(java.net.InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("Kitchen Display - 127.0.0.1", shown(R.id.titleName).get(0));
        assertEquals("127.0.0.1", PreferenceManager.getDefaultSharedPreferences(app).getString("prefIp", ""));
    }

    @Test
    public void changedTabletAddressRaisesTheMessage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A stored prefIp that differs from the current Wi-Fi address must raise the
        // address-change message on open.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefIp", "127.0.0.2").commit();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(java.net.InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        open();
        assertTrue(dialogMessages().contains(app.getString(R.string.msgKDSIpChange)));
    }
}
