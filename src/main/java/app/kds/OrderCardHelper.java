/*
 * Talks to the POS over HTTP for the kitchen screen. Each public call builds a JSON body with this
 * display's kdsId and runs it on a pool thread. That thread first posts an optional cook or reopen
 * action with order and item ids, then fetches the order list of the chosen mode. The parsed list
 * goes back through a main-thread Handler to the activity, which switches to the matching view
 * unless it has been destroyed, and an IOException is reported and shown as a toast. Header
 * colours come from the minute thresholds in KdsPreferences, and item sorting follows the stored
 * kitchen sort setting.
 */
package app.kds;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import com.dormevo.kds.KDSActivity;
import com.dormevo.kds.POSApp;
import com.dormevo.kds.srv.R;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import report.ErrorReporter;
import util.NetUtils;

/**
 * Asks the POS for the orders of a mode and tells it what the kitchen cooked or reopened, then
 * shows the POS's list; colours order headers by their age.
 */
public class OrderCardHelper {
    private static final String POS_PATH = "/posst/kdsService/";

    private final KDSActivity activity;
    private final KdsPreferences settings;
    /**
     * Brings results from the pool thread back to the main thread, where views and toasts may be
     * touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OrderCardHelper(KDSActivity activity) {
        this.activity = activity;
        this.settings = new KdsPreferences(activity);
    }

    /**
     * A null action skips the post step, so these three calls only fetch and show a list.
     */
    public void showCurrent() {
        request(PosMode.CURRENT, null, null);
    }

    public void showHistory() {
        request(PosMode.HISTORY, null, null);
    }

    public void showLastOrders() {
        request(PosMode.LAST, null, null);
    }

    /**
     * Cooks every order shown; nothing is sent while none is.
     */
    public void cookAll(List<Order> orders) {
        if (orders == null || orders.isEmpty()) {
            return;
        }
        // Every shown order's id goes in one post with an empty item list, and the list fetched
        // afterwards is that of the current display mode.
        List<Long> ids = new ArrayList<>();
        for (Order order : orders) {
            ids.add(order.getId());
        }
        request(POSApp.displayMode, "cook.action", ids, Collections.<Long>emptyList());
    }

    /**
     * An order tapped in current mode is cooked, in history mode reopened.
     */
    public void onOrderClick(Order order) {
        // Mode and action are read from the static POSApp.displayMode at tap time. The order's id
        // is sent with no item ids.
        request(POSApp.displayMode, action(), Collections.singletonList(order.getId()),
                Collections.<Long>emptyList());
    }

    public void onItemClick(OrderItem item) {
        // Only the item's id is sent, with no order ids.
        request(POSApp.displayMode, action(), Collections.<Long>emptyList(),
                Collections.singletonList(item.getId()));
    }

    private String action() {
        return POSApp.displayMode == PosMode.HISTORY ? "reopen.action" : "cook.action";
    }

    private void request(PosMode mode, String action, List<Long> orderIds, List<Long> itemIds) {
        Map<String, Object> body = new HashMap<>();
        // Both id lists are always put in the body, even when one is empty.
        body.put("kdsId", settings.getKdsId());
        body.put("orderIds", orderIds);
        body.put("itemIds", itemIds);
        request(mode, action, body);
    }

    /**
     * Sends the action, if any, then asks for the mode's list and shows it on the main thread.
     */
    private void request(final PosMode mode, final String action, final Map<String, Object> body) {
        // The URL and the list body are built on the calling thread before the task starts, so
        // they use the settings as they are at call time.
        final String url = "http://" + settings.getPosIp() + ":" + settings.getPosPort() + POS_PATH;
        final Map<String, Object> listBody = new HashMap<>();
        listBody.put("kdsId", settings.getKdsId());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                try {
                    // The reply to the action post is ignored. If the post throws, the list is not
                    // fetched and only the error path runs.
                    if (action != null) {
                        NetUtils.post(url + action, gson.toJson(body));
                    }
                    // Any mode other than CURRENT or HISTORY fetches lastOrder.action.
                    String listAction = mode == PosMode.CURRENT ? "currentOrder.action"
                            : mode == PosMode.HISTORY ? "historyOrder.action" : "lastOrder.action";
                    List<Order> parsed = OrderParser.parseOrders(NetUtils.post(url + listAction, gson.toJson(listBody)));
                    // A null parse result becomes an empty list, so show always gets a list.
                    final List<Order> orders = parsed == null ? new ArrayList<Order>() : parsed;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            show(mode, orders);
                        }
                    });
                } catch (IOException e) {
                    // The error is kept for the log viewer, and the user sees the server error
                    // toast on the main thread.
                    ErrorReporter.report(e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    private void show(PosMode mode, List<Order> orders) {
        // The reply can arrive after the screen has closed, and a destroyed activity is left
        // untouched.
        if (activity.isDestroyed()) {
            return;
        }
        if (mode == PosMode.CURRENT) {
            activity.switchToCurrent(orders);
        } else if (mode == PosMode.HISTORY) {
            activity.switchToHistory(orders);
        } else {
            activity.switchToLastOrders(orders);
        }
    }

    /**
     * Green, then the 5, 10 and 15-minute colours as the order's minutes reach each setting.
     */
    public void updateHeaderColor(View header, long minutes) {
        int colorRes;
        // The thresholds are checked from the highest down, so the first one reached wins. With
        // settings 5, 10 and 15, 12 minutes fails 15, passes 10 and gets the ten-minute colour.
        if (minutes >= settings.getFifteenMinutes()) {
            colorRes = R.color.header_fifteen;
        } else if (minutes >= settings.getTenMinutes()) {
            colorRes = R.color.header_ten;
        } else if (minutes >= settings.getFiveMinutes()) {
            colorRes = R.color.header_five;
        } else {
            colorRes = R.color.header_new;
        }
        header.setBackgroundColor(activity.getResources().getColor(colorRes));
    }

    public void bindElapsedTime(View header, long millis) {
        // Minutes are truncated: 659999 ms and 600000 ms both give 10.
        updateHeaderColor(header, millis / DateUtils.MINUTE_IN_MILLIS);
    }

    /**
     * With the POS's kitchen item sort on, each order's items are sorted by status.
     */
    public void prepareOrders(List<Order> orders) {
        // Items are sorted in place in each order's own list, so the caller's orders change. With
        // the setting off, they keep the POS's order.
        if (settings.isKitchenItemSort()) {
            for (Order order : orders) {
                OrderParser.sortOrderItems(order.getOrderItems());
            }
        }
    }
}
