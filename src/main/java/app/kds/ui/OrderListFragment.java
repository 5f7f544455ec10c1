/*
 * Shows orders in two parts: a panel with the orders of the current page, and a bottom strip where
 * the orders are laid out in rows of `columns` cards, one row per page. Clicking a row selects its
 * page, moves the highlight and reloads the panel. onAttach reads the orders and creates the
 * helpers, and onCreateView finds the two containers. onActivityCreated reads the column count,
 * builds the panel and renders the strip, so these steps must run in that order before any render.
 */
package app.kds.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseFragment;
import app.kds.KdsPreferences;
import app.kds.OrderCardHelper;
import com.dormevo.kds.KDSActivity;
import com.dormevo.kds.srv.R;
import com.dormevo.pos.bean.Order;
import kds.order.OrderPanel;

import java.util.ArrayList;
import java.util.List;

import datetime.Clock;
import datetime.DateFormatter;
import datetime.TimeUtils;

public class OrderListFragment extends BaseFragment {

    /**
     * This is the zero-based page shown in the panel. A page covers the orders from
     * currentPage*columns up to, but not including, (currentPage+1)*columns.
     */
    private int currentPage;
    private int columns;

    protected List<Order> orders;
    protected OrderPanel orderPanel;
    protected OrderCardHelper timeBinder;
    private LinearLayout orderContainer;
    protected KdsPreferences displaySettings;

    /**
     * currentRow is the row being filled during a render. selectedRow is the highlighted page row,
     * which renderOrders sets when it reaches the current page.
     */
    private LinearLayout  currentRow,selectedRow;
    private KDSActivity activity;
    private LinearLayout bottomContainer;


    private void bindPageClick(final LinearLayout row, final int page) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = page;
                // A click on another row clears the old highlight and marks the new row. A click
                // on the same row only re-applies its highlight.
                if (selectedRow != row) {
                    selectedRow.setBackgroundResource(0);
                    row.setBackgroundResource(R.drawable.bg_order_select_layout);
                } else {
                    selectedRow.setBackgroundResource(R.drawable.bg_order_select_layout);
                }
                selectedRow = row;
                orderPanel.setOrders(getPageOrders());
            }
        });
    }

    /**
     * Slices orders for the current page. For example, with 4 columns and 10 orders, page 2 yields
     * indices 8 and 9. If the page is empty and is not the first, the method steps back a page and
     * retries, changing currentPage as a side effect. So page 5 falls back through pages 4 and 3
     * to page 2. With no orders at all, page 0 returns an empty list.
     */
    public List<Order> getPageOrders() {
        List<Order> currentList = new ArrayList<>();
        for (int i = currentPage * columns; i < currentPage * columns + columns
                && i < orders.size(); i++) {
            currentList.add(orders.get(i));
        }
        if (currentList.size() == 0 && currentPage >= 1) {
            currentPage = currentPage - 1;
            currentList = getPageOrders();
        }
        return currentList;
    }



    public void renderOrders() {
        // clear the rendered order rows
        bottomContainer.removeAllViews();

        if (!orders.isEmpty()) {
            // If the current page starts at or past the end of the list, the page resets to 0. For
            // example, page 3 with 4 columns and 12 orders starts at index 12.
            if (orders.size() <= currentPage * columns) {
                currentPage = 0;
            }
            View item;
            TextView tableName;
            TextView timePM;
            TextView orderNum;
            RelativeLayout orderItemLayout;
            for (int i = 0; i < orders.size(); i++) {
                // Every multiple of columns opens a new row, and i / columns is that row's page
                // number. For example, with 4 columns, order 5 falls in row 1.
                if (i % columns == 0) {
                    // render bottom order container
                    item = activity.getLayoutInflater()
                            .inflate(R.layout.inflate_bottom_order_container, null);

                    currentRow = (LinearLayout) item.findViewById(R.id.item_layout);
                    bottomContainer.addView(item);

                    if (currentPage == i / columns) {
                        currentRow.setBackgroundResource(R.drawable.bg_order_select_layout);
                        selectedRow = currentRow;
                    } else {
                        currentRow.setBackgroundResource(R.drawable.bg_order_layout);
                    }
                    // bind the row click
                    bindPageClick(currentRow, i / columns);
                }

                item = activity.getLayoutInflater()
                        .inflate(R.layout.inflate_bottom_order_info, null);

                orderItemLayout = (RelativeLayout) item.findViewById(R.id.orderItemLayout);
                tableName = (TextView) item.findViewById(R.id.tableName);
                orderNum = (TextView) item.findViewById(R.id.orderNum);
                timePM = (TextView) item.findViewById(R.id.timePM);
                currentRow.addView(item);

                Order order = orders.get(i);

                tableName.setText(order.getTableName());
                String orderSource = order.getOrderTime();
                orderNum.setText("#" + order.getOrderNum());
                timePM.setText(DateFormatter.formatDate(orderSource,displaySettings.getTimeFormat()));

                tableName.setTextSize(displaySettings.getFontSize());
                timePM.setTextSize(displaySettings.getFontSize());
                orderNum.setTextSize(displaySettings.getFontSize());

                // Bind the time label.
                long ms = TimeUtils.millisBetween(order.getOrderTime(), Clock.now());
                // The milliseconds from the order time to now drive the elapsed-time display on
                // the card.
                timeBinder.bindElapsedTime(orderItemLayout, ms);

            }
        }
    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The column count must be read before getPageOrders and renderOrders use it. renderOrders
        // takes i % columns, so a value of zero would throw.
        columns = displaySettings.getColumns();

        orderPanel = new OrderPanel(activity, getPageOrders(), orderContainer);

        renderOrders();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a KDSActivity, or the cast throws.
        this.activity=(KDSActivity) activity;
        Bundle arg = getArguments();
        if (arg != null) {
            // The orders come only from the "bundleOrder" argument. Without arguments, the field
            // is left as it was.
            orders = arg.getParcelableArrayList("bundleOrder");
        }
        timeBinder = new OrderCardHelper(this.activity);
        displaySettings = new KdsPreferences(this.activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inflate_container, container, false);
        orderContainer = (LinearLayout) view.findViewById(R.id.order_container);
        bottomContainer = (LinearLayout) view.findViewById(R.id.bottom_container);
        return view;
    }
}
