/*
 * Extends the order list so that, once it holds orders, a timer refreshes elapsed times and
 * re-renders the rows every thirty seconds. The timer is started from setOrders or onAttach and
 * cancelled in onDestroy.
 */
package app.kds.ui;

import android.app.Activity;

import com.dormevo.pos.bean.Order;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OrderAutoRefreshFragment extends OrderListFragment {


    private Timer refreshTimer;

    /**
     * The null check limits the fragment to one timer, so repeated setOrders calls add no further
     * tasks.
     */
    private void startRefreshTimer() {
        if (refreshTimer == null) {
             refreshTimer = new Timer();
            TimerTask refreshTask = new TimerTask() {

                @Override
                public void run() {
                    // Timer tasks run on a background thread, so the view updates are posted to
                    // the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            orderPanel.refreshElapsedTimes();
                            renderOrders();
                        }
                    });

                }

            };
            // The first run comes 6000 ms after scheduling, then one every 30000 ms.
            refreshTimer.schedule(refreshTask, 6000L, 30000L);
        }
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
        renderOrders();
        orderPanel.setOrders(getPageOrders());
        if (!orders.isEmpty()) {
            startRefreshTimer();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // super.onAttach has already read the orders from the arguments, so this check sees them.
        if (!orders.isEmpty()) {
            startRefreshTimer();
        }
    }

    @Override
    public void onDestroy() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        super.onDestroy();
    }
}
