/*
 * Drives KDSActivity through its CURRENT, HISTORY and LAST modes by clicking menu buttons, card
 * headers and item rows. After PosStandIn pushes its orders, it checks which tables, titles,
 * toasts and menu buttons are shown. Results of taps and mode switches are polled with waitFor.
 * The summary test posts its own order JSON instead of pushing.
 */
package com.dormevo.kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.dormevo.kds.srv.R;
import com.dormevo.pos.bean.OrderItem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.kds.PosMode;

@RunWith(RobolectricTestRunner.class)
public class ModesTest extends KdsTestBase {

    /**
     * The screen is opened before the push so it is up to receive the orders.
     */
    private void openWithOrders() {
        startPos();
        open();
        push();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * The click goes to the parent of the text view showing the item name, the row itself, as a
     * finger tap would.
     */
    private void tapRow(String itemName) {
        ((View) KdsScreenTest.find(activity.getWindow().getDecorView(), itemName).getParent()).performClick();
    }

    private void tapHeader(int index) {
        // index counts cards in order_container, so 0 is the first order shown. The click goes to
        // that card's head_layout.
        View card = ((android.view.ViewGroup) activity.findViewById(R.id.order_container)).getChildAt(index);
        card.findViewById(R.id.head_layout).performClick();
    }

    /**
     * The whole list is compared, so extra, missing or reordered tables all give false.
     */
    private boolean tables(String... tables) {
        return shown(R.id.tvTable).equals(Arrays.asList(tables));
    }

    @Test
    public void modesShowTheStandInsLists() throws Exception {
        openWithOrders();
        click(R.id.menuHistory);
        // Before anything is cooked, HISTORY shows one visible message view. The check waits for
        // both the mode and that content.
        waitFor(() -> POSApp.displayMode == PosMode.HISTORY && shown(R.id.message).size() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menuCurrent).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menuSetting).getVisibility());
        assertTrue(shown(R.id.titleName).get(0).endsWith(" - History"));
        click(R.id.menuLastOrder);
        // LAST lists the same three tables in reverse, T3 first.
        waitFor(() -> POSApp.displayMode == PosMode.LAST && tables("T3", "T2", "T1"));
        assertTrue(shown(R.id.titleName).get(0).endsWith(" - Last 10 orders"));
        click(R.id.menuCurrent);
        waitFor(() -> POSApp.displayMode == PosMode.CURRENT && tables("T1", "T2", "T3"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menuSetting).getVisibility());
    }

    @Test
    public void orderTapCooksInCurrentAndReopensInHistory() throws Exception {
        openWithOrders();
        // Tapping the first header moves T1 out of CURRENT, and HISTORY then shows only T1.
        // Tapping T1 there leaves just the message view, and T1 is back in CURRENT.
        tapHeader(0);
        waitFor(() -> tables("T2", "T3"));
        click(R.id.menuHistory);
        waitFor(() -> tables("T1"));
        tapHeader(0);
        waitFor(() -> shown(R.id.message).size() == 1);
        click(R.id.menuCurrent);
        waitFor(() -> tables("T1", "T2", "T3"));
    }

    @Test
    public void itemTapCooksTheItem() throws Exception {
        openWithOrders();
        tapRow("Steak");
        waitFor(() -> {
            TextView steak = KdsScreenTest.find(activity.getWindow().getDecorView(), "Steak");
            // A cooked item is marked by the strike-through paint flag. The table check confirms
            // that cooking an item does not move its order.
            return (steak.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
        });
        assertTrue(tables("T1", "T2", "T3"));
    }

    @Test
    public void cookAllCooksEveryShownOrder() throws Exception {
        openWithOrders();
        click(R.id.menuCookAll);
        waitFor(() -> shown(R.id.message).size() == 1);
        click(R.id.menuHistory);
        waitFor(() -> tables("T1", "T2", "T3"));
    }

    @Test
    public void summaryPopupSumsQuantitiesPerItem() throws Exception {
        open();
        // Template fields: id, orderId, itemId, name, qty. Both Soup items share itemId 5, with
        // qty 2 and 3. That gives two summary lines, with Soup first at 2 + 3 = 5.
        String item = "{\"id\":%d,\"orderId\":%d,\"itemId\":%d,\"itemName\":\"%s\",\"categoryName\":\"C\",\"qty\":%d}";
        String orders = "[{\"id\":1,\"orderNum\":\"1\",\"orderItems\":[" + String.format(item, 11, 1, 5, "Soup", 2)
                + "," + String.format(item, 12, 1, 6, "Tea", 1) + "]},{\"id\":2,\"orderNum\":\"2\",\"orderItems\":["
                + String.format(item, 21, 2, 5, "Soup", 3) + "]}]";
        // The JSON is posted straight to the app's service, so no POS server is needed.
        assertEquals(200, KdsScreenTest.post("refreshCurrentOrder.action", orders));
        click(R.id.menuSummary);
        // popupWindow is a private field of the activity, read by reflection.
        PopupWindow popup = ReflectionHelpers.getField(activity, "popupWindow");
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        OrderItem first = (OrderItem) list.getAdapter().getItem(0);
        assertEquals("Soup", first.getItemName());
        assertEquals(5.0, first.getQty(), 0);
    }

    @Test
    public void unreachablePosShowsTheServerError() throws Exception {
        startPos();
        pointAtPos();
        // The port was stored before the server stopped, so the app dials a port nobody listens
        // on.
        pos.stop();
        open();
        waitFor(() -> "Cannot reach the server".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void voidedItemOnlyShowsItsToastInEachMode() throws Exception {
        openWithOrders();
        // Tapping a voided item only shows a toast: msgCancelClose in CURRENT and msgCancelOpen in
        // HISTORY. Its order, T3, is moved to HISTORY by tapping the third header.
        tapRow("Salad(Void)");
        assertEquals(activity.getString(R.string.msgCancelClose), ShadowToast.getTextOfLatestToast());
        tapHeader(2);
        waitFor(() -> tables("T1", "T2"));
        click(R.id.menuHistory);
        waitFor(() -> tables("T3"));
        tapRow("Salad(Void)");
        assertEquals(activity.getString(R.string.msgCancelOpen), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastOrdersButtonShowsOnlyWhenEnabled() {
        openWithOrders();
        // The button is hidden by default. The second push after the commit refreshes the screen
        // with the new setting.
        assertEquals(View.GONE, activity.findViewById(R.id.menuLastOrder).getVisibility());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("prefLastOrder", true).commit();
        push();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menuLastOrder).getVisibility());
    }
}
