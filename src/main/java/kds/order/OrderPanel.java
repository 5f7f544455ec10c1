/*
 * Draws a row of kitchen order cards, one per configured column, inside a given LinearLayout. Each
 * setOrders call throws away the cards, inflates fresh ones and binds the first orders in the
 * list: a header with table, number, guests, time and delivery details, then one row per item with
 * quantity, name, status styling, modifiers and optional course headers. Minute labels and header
 * layouts are collected during binding with the order time in their tags, so refreshElapsedTimes
 * can update them later without a rebuild. Behavior varies with POSApp.displayMode (CURRENT,
 * HISTORY, LAST) and the view-only setting, and the last scroll offset is carried over each
 * rebuild.
 */
package kds.order;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.kds.KDSActivity;
import com.dormevo.kds.POSApp;
import com.dormevo.kds.srv.R;
import com.dormevo.kds.view.ObservableScrollView;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;

import app.kds.KdsPreferences;
import app.kds.OrderCardHelper;
import app.kds.PosMode;
import datetime.Clock;
import datetime.DateFormatter;
import datetime.TimeUtils;
import app.helper.DecimalFormatter;

import java.util.ArrayList;
import java.util.List;

public class OrderPanel {

    private final KDSActivity activity;

    /**
     * One card per column. The array length is read from the column setting once, so the number of
     * cards stays fixed for this panel's lifetime.
     */
    private final View[] orderViews;

    private final LinearLayout container;

    /**
     * TextViews whose tag holds an order time string: the header minute labels and item time
     * labels registered during binding. setOrders clears them before each rebuild, so they only
     * refer to current cards.
     */
    private final List<TextView> timeLabels;
    /**
     * Card headers tagged with their order time, whose color refreshElapsedTimes updates from the
     * elapsed minutes.
     */
    private final List<RelativeLayout> headerLayouts;

    private final KdsPreferences config;
    private final Resources resources;

    /**
     * Set on each setOrders call: the header size is the configured font size and the item size is
     * two less, so 18 gives 16.
     */
    private int headerTextSize;
    private int itemTextSize;
    private final OrderCardHelper cardHelper;

    /**
     * Scroll state from the last scrolled card. scrollView stays null until some card is scrolled,
     * and while it is null setOrders restores nothing.
     */
    private int scrollY;
    private ScrollView scrollView;
    private int scrolledIndex;
    private final String dateFormat;
    private final String timeFormat;

    public OrderPanel(Context context, List<Order> orders, LinearLayout container) {
        this.activity = (KDSActivity) context;
        this.config = new KdsPreferences(activity);
        this.cardHelper = new OrderCardHelper(activity);
        this.resources = this.activity.getResources();

        this.timeLabels = new ArrayList<>();
        this.headerLayouts = new ArrayList<>();

        this.container = container;
        this.orderViews = new View[config.getColumns()];

        this.dateFormat = config.getDateFormat();
        this.timeFormat = config.getTimeFormat();

        // Runs last because it reads the lists, the card array and the config assigned above.
        setOrders(orders);
    }

    private View createOrderView(int index) {
        // Each card's child views are looked up once and kept in an OrderHolder stored as the
        // card's tag.
        View cardView = LayoutInflater.from(activity).inflate(R.layout.inflate_up_order, null);
        OrderHolder holder = new OrderHolder();

        holder.dividerLayout = cardView.findViewById(R.id.order_divider_layout);
        holder.orderLayout = cardView.findViewById(R.id.order_layout);

        holder.verticalDivider = cardView.findViewById(R.id.divider_vertical);
        holder.scrollView = cardView.findViewById(R.id.scrollView);
        holder.headLayout = cardView.findViewById(R.id.head_layout);
        holder.itemLayout = cardView.findViewById(R.id.item_layout);
        holder.tableName = cardView.findViewById(R.id.tvTable);
        holder.orderNumber = cardView.findViewById(R.id.tvOrder);
        holder.personCount = cardView.findViewById(R.id.tvPerson);
        holder.personLayout = cardView.findViewById(R.id.person_layout);
        holder.dateText = cardView.findViewById(R.id.tvDate);
        holder.minutesText = cardView.findViewById(R.id.tvMin);
        holder.serverName = cardView.findViewById(R.id.tvServer);
        holder.customerName = cardView.findViewById(R.id.tvCustomer);
        holder.deliveryTime = cardView.findViewById(R.id.tvDeliveryTime);
        holder.headerSecondLayout = cardView.findViewById(R.id.ll_header_second);
        cardView.setTag(holder);

        // Every card writes to the same scrollY, scrollView and scrolledIndex fields, so only the
        // most recently scrolled card's offset is kept and restored, on the new card in its column.
        holder.scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                scrollY = y;
                scrolledIndex = index;
                OrderPanel.this.scrollView = scrollView;
            }
        });

        // Every column but the last gets a divider; with four columns, indices 0 to 2 show one.
        if (index < config.getColumns() - 1) {
            holder.verticalDivider.setVisibility(View.VISIBLE);
        } else {
            holder.verticalDivider.setVisibility(View.GONE);
        }

        // Width and height match the parent with weight 1, so all columns share the container's
        // space equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1
        );
        cardView.setLayoutParams(params);
        return cardView;
    }

    private void addOrderViews() {
        // Old cards and their listeners are dropped on every call, and the new cards start from
        // the inflated layout's defaults.
        container.removeAllViews();
        for (int i = 0; i < orderViews.length; i++) {
            View cardView = createOrderView(i);
            orderViews[i] = cardView;
            container.addView(cardView);
        }
    }

    private void applyStatusPaint(int status, TextView textView) {
        // Strike through and recolor voided or cooked items
        if (status == 3 || status == 4 || status == 1) {
            if (POSApp.displayMode != PosMode.LAST) {
                textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // A void line (1) always takes the cancel color. In LAST mode it gets no
            // strike-through, and cooked lines (3 or 4) are left unchanged.
            if (status == 1) {
                textView.setTextColor(resources.getColor(R.color.order_item_status_cancel));
            } else if (POSApp.displayMode != PosMode.LAST) {
                textView.setTextColor(resources.getColor(R.color.order_item_status_cook));
            }
        }
    }

    private void bindOrderHeader(Order order, OrderHolder holder) {
        // The minutes elapsed since the order time set the header color through the card helper,
        // and refreshElapsedTimes repeats the same update later.
        long elapsed = TimeUtils.minutesBetween(order.getOrderTime(), Clock.now());
        cardHelper.updateHeaderColor(holder.headLayout, elapsed);
        String tableName = order.getTableName();
        holder.tableName.setText(tableName);
        holder.orderNumber.setText("#" + order.getOrderNum());
        if (order.getPersonNum() > 0) {
            holder.personCount.setText(order.getPersonNum() + "");
            holder.personLayout.setVisibility(View.VISIBLE);
        } else {
            holder.personLayout.setVisibility(View.GONE);
        }

        holder.dateText.setText(DateFormatter.formatDate(order.getOrderTime(), config.getTimeFormat()));
        // A fired item keeps the second header row black even when the order also has a void item;
        // only a void with no fired item gets the void color.
        if (order.isHasFiredItem()) {
            holder.headerSecondLayout.setBackgroundColor(resources.getColor(R.color.black));
        } else if (order.isHasVoidItem()) {
            holder.headerSecondLayout.setBackgroundColor(resources.getColor(R.color.order_has_void_item));
        } else {
            holder.headerSecondLayout.setBackgroundColor(resources.getColor(R.color.black));
        }

        // Order types 2 and 7 show a delivery line. With no arrival time it reads the lbNow string
        // in white at normal weight. Otherwise it shows a day label plus the arrival time in the
        // configured time format, in bold and in the alert color; if the order has a void item,
        // the inflated layout's color stays instead.
        if (order.getOrderType() == 2 || order.getOrderType() == 7) {
            String showDeliveryTime;
            if (TextUtils.isEmpty(order.getDeliveryArriveTime())) {
                showDeliveryTime = resources.getString(R.string.lbNow);
                holder.deliveryTime.setTextColor(this.activity.getResources().getColor(R.color.white));
                holder.deliveryTime.setTypeface(null, Typeface.NORMAL);
            } else {
                showDeliveryTime = DateFormatter.dayLabel(order.getDeliveryArriveDate()) + " " + DateFormatter
                        .reformat(order.getDeliveryArriveDate() + " " + order.getDeliveryArriveTime(),
                                "d", timeFormat);
                if (!order.isHasVoidItem()) {
                    holder.deliveryTime.setTextColor(this.activity.getResources().getColor(R.color.alert_color));
                }
                holder.deliveryTime.setTypeface(null, Typeface.BOLD);
            }
            holder.deliveryTime.setVisibility(View.VISIBLE);
            holder.deliveryTime.setText(showDeliveryTime);
        } else {
            holder.deliveryTime.setVisibility(View.GONE);
        }

        // refreshElapsedTimes reads back the order time stored in both tags. The minute label is
        // registered even when it is hidden outside CURRENT mode.
        holder.headLayout.setTag(order.getOrderTime());
        holder.minutesText.setTag(order.getOrderTime());
        timeLabels.add(holder.minutesText);
        headerLayouts.add(holder.headLayout);

        String elapsedText;
        long displayElapsed = TimeUtils.minutesBetween(order.getOrderTime(), Clock.now());
        // Zero or negative minutes, such as an order placed this minute or a time slightly ahead
        // of the clock, are shown as 1, so the label never reads 0.
        if (displayElapsed <= 0) {
            elapsedText = "1" + resources.getString(R.string.lbMin);
        } else {
            elapsedText = displayElapsed + resources.getString(R.string.lbMin);
        }
        if (POSApp.displayMode == PosMode.CURRENT) {
            holder.minutesText.setVisibility(View.VISIBLE);
            holder.minutesText.setText(elapsedText);
        } else {
            holder.minutesText.setVisibility(View.GONE);
        }

        holder.serverName.setText(order.getWaiterName());
        String customerName = order.getCustomerName();
        if (!TextUtils.isEmpty(customerName)) {
            holder.customerName.setVisibility(View.VISIBLE);
            holder.customerName.setTextSize(itemTextSize);
            holder.customerName.setText(customerName);
        } else {
            holder.customerName.setVisibility(View.GONE);
        }

        holder.tableName.setTextSize(itemTextSize);
        holder.orderNumber.setTextSize(itemTextSize);
        holder.personCount.setTextSize(itemTextSize);
        holder.dateText.setTextSize(itemTextSize);
        holder.minutesText.setTextSize(itemTextSize);
        holder.serverName.setTextSize(itemTextSize);
        holder.deliveryTime.setTextSize(itemTextSize);
        // In view-only setups and in LAST mode no click listener is set, so the header does
        // nothing when tapped; otherwise a tap hands the order to the card helper.
        if (!config.isViewOnly() && POSApp.displayMode != PosMode.LAST) {
            holder.headLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cardHelper.onOrderClick(order);
                }
            });
        }
    }

    private void bindOrderItems(LinearLayout container, Order order) {
        container.removeAllViews();
        List<OrderItem> items = order.getOrderItems();
        boolean isGroupByCourse;
        // Course grouping applies to dine-in orders (type 0) when the dine-in setting is on, and
        // to every order when the course setting is on.
        if (config.isGroupDineInByCourse() && order.getOrderType() == 0) {
            isGroupByCourse = true;
        } else if (config.isCourse()) {
            isGroupByCourse = true;
        } else {
            isGroupByCourse = false;
        }
        TextView item;
        // Starting at -1 makes the first shown row open a header, unless its course id is -1.
        int lastCourseId = -1;
        int lastCategorySequence = -1;

        for (int i = 0; i < items.size(); i++) {
            final OrderItem orderItem = items.get(i);
            int status = orderItem.getStatus();
            // Held items (status 2) are bound like any other row but are added to the card only
            // when the hold setting allows it.
            boolean shown = config.isShowHoldItem() || status != 2;
            // A row whose id and order id are both 0 is skipped entirely: it gets no view, no
            // header and no time label.
            if (orderItem.getId() == 0 && orderItem.getOrderId() == 0) {
                continue;
            }
            View itemLayout = activity.getLayoutInflater().inflate(R.layout.inflate_up_order_item, null);
            LinearLayout ll = itemLayout.findViewById(R.id.item_layout);
            TextView number = itemLayout.findViewById(R.id.orderItemNumber);
            TextView itemName = itemLayout.findViewById(R.id.orderItemName);

            // Each named modifier becomes a "\t--> name" line and a remark becomes a "\t***
            // remark" line, and the last newline is then dropped. So modifier "No ice" with remark
            // "Quick" gives two lines with no trailing break.
            StringBuffer mName = new StringBuffer();
            for (OrderModifier m : orderItem.getOrderModifiers()) {
                if (!TextUtils.isEmpty(m.getModifierName())) {
                    mName.append("\t--> ");
                    mName.append(m.getModifierName()).append("\n");

                }
            }
            if (!TextUtils.isEmpty(orderItem.getRemark())) {
                mName.append("\t*** ").append(orderItem.getRemark()).append("\n");
            }
            if (mName.length() != 0) {
                mName.deleteCharAt(mName.length() - 1);
            }
            // The modifier block follows the item's status styling through applyStatusPaint.
            if (!TextUtils.isEmpty(mName.toString())) {
                TextView modifierNames = itemLayout.findViewById(R.id.modifierName);
                modifierNames.setVisibility(View.VISIBLE);
                modifierNames.setText(mName.toString());
                modifierNames.setTextSize(config.getFontSize());
                applyStatusPaint(status, modifierNames);
            }

            if (isGroupByCourse) {
                if (POSApp.displayMode == PosMode.CURRENT) {
                    // A header appears at every course change, so items must arrive grouped by
                    // course (and by category within course 0), or the same header repeats.
                    // Headers appear only in CURRENT mode.
                    // A held row that is not shown takes no header, so the next shown row gets it.
                    if (shown && (lastCourseId != orderItem.getCourseId() || (orderItem.getCourseId() == 0 && lastCategorySequence != orderItem.getCategorySequence()))) {
                        // Show header when course changes or when no-course group changes category.
                        item = itemLayout.findViewById(R.id.tvName);
                        lastCourseId = orderItem.getCourseId();
                        lastCategorySequence = orderItem.getCategorySequence();
                        item.setText(orderItem.getCourseName());
                        item.setTextSize(headerTextSize);
                        item.setVisibility(View.VISIBLE);
                        itemLayout.findViewById(R.id.ll_divier_line).setVisibility(View.VISIBLE);
                    }
                }
            }
            TextView time = itemLayout.findViewById(R.id.orderItemTime);
            String itemTime;
            // Item time is counted from the item's own order time, with the same 1-minute floor as
            // the header.
            long elapsed = TimeUtils.minutesBetween(orderItem.getOrderTime(), Clock.now());
            if (elapsed <= 0) {
                itemTime = "1" + resources.getString(R.string.lbMin);
            } else {
                itemTime = elapsed + resources.getString(R.string.lbMin);
            }

            String name;
            if (TextUtils.isEmpty(orderItem.getKitchenItemName())) {
                name = orderItem.getItemName();
            } else {
                name = orderItem.getKitchenItemName();
            }
            // A row with neither a kitchen name nor an item name is still added when shown. It
            // gets no quantity, time, status styling or click handler, and its time label is not
            // refreshed.
            if (!TextUtils.isEmpty(name)) {
                String qtyText = DecimalFormatter.format(orderItem.getQty(), 2) + "x";
                number.setTextSize(headerTextSize);
                itemName.setTextSize(headerTextSize);
                time.setTextSize(headerTextSize);
                number.setText(qtyText);
                itemName.setText(name);
                time.setText(itemTime);
                time.setTag(orderItem.getOrderTime());
                // The label is registered before the shown check, so the time labels of hidden
                // held rows are refreshed too.
                timeLabels.add(time);
                // Runs after the plain name is set, because it rewrites the name with a status
                // suffix and replaces the colors and strike-through.
                bindItemStatus(status, itemName, number, time, name);

                if (!config.isViewOnly() && POSApp.displayMode != PosMode.LAST) {
                    ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Status is read when the row is tapped, not when it is bound. A void
                            // item only raises a mode-specific toast, with different messages in
                            // CURRENT and HISTORY; other statuses go to the card helper.
                            if (orderItem.getStatus() == 1) {
                                if (POSApp.displayMode == PosMode.HISTORY) {
                                    Toast.makeText(activity, R.string.msgCancelOpen, Toast.LENGTH_LONG).show();
                                } else if (POSApp.displayMode == PosMode.CURRENT) {
                                    Toast.makeText(activity, R.string.msgCancelClose, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                cardHelper.onItemClick(orderItem);
                            }
                        }
                    });
                }
            }

            if (shown) {
                container.addView(itemLayout);
            }

        }
    }

    /**
     * Starts from the new-item look (strike-through cleared, new-item color, time visible), then
     * applies one style by status: 2 hold, 3 or 4 cooked, 1 void, 6 fire, 7 unhold. Any other
     * status keeps the reset look.
     */
    private void bindItemStatus(int status, TextView itemName, TextView number, TextView time, String name) {
        itemName.setText(name);
        number.setPaintFlags(number.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        itemName.setPaintFlags(itemName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        time.setPaintFlags(time.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        number.setTextColor(resources.getColor(R.color.order_item_status_new));
        itemName.setTextColor(resources.getColor(R.color.order_item_status_new));
        time.setTextColor(resources.getColor(R.color.order_item_status_new));
        time.setVisibility(View.VISIBLE);

        if (status == 2) {
            itemName.setTextColor(resources.getColor(R.color.order_item_status_wait));
            number.setTextColor(resources.getColor(R.color.order_item_status_wait));
            // Hold, void, fire and unhold each append their label string in parentheses to the
            // name, here lbHold.
            itemName.setText(name + "(" + activity.getString(R.string.lbHold) + ")");
        } else if (status == 3 || status == 4) {
            // In LAST mode cooked items keep the new-item look, and only their time is hidden.
            if (POSApp.displayMode != PosMode.LAST) {
                number.setPaintFlags(number.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                itemName.setPaintFlags(itemName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                itemName.setTextColor(resources.getColor(R.color.order_item_status_cook));
                number.setTextColor(resources.getColor(R.color.order_item_status_cook));
            }
            time.setVisibility(View.INVISIBLE);
        } else if (status == 1) {
            itemName.setTextColor(resources.getColor(R.color.order_item_status_cancel));
            number.setTextColor(resources.getColor(R.color.order_item_status_cancel));
            if (POSApp.displayMode != PosMode.LAST) {
                number.setPaintFlags(number.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                itemName.setPaintFlags(itemName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            time.setVisibility(View.INVISIBLE);
            itemName.setText(name + "(" + resources.getString(R.string.lbVoid) + ")");
        } else if (status == 6) {
            number.setTextColor(resources.getColor(R.color.order_item_status_fire));
            itemName.setTextColor(resources.getColor(R.color.order_item_status_fire));
            time.setTextColor(resources.getColor(R.color.order_item_status_fire));
            itemName.setText(name + "(" + resources.getString(R.string.lbFire) + ")");
        } else if (status == 7) {
            number.setTextColor(resources.getColor(R.color.order_item_status_unhold));
            itemName.setTextColor(resources.getColor(R.color.order_item_status_unhold));
            time.setTextColor(resources.getColor(R.color.order_item_status_unhold));
            itemName.setText(name + "(" + resources.getString(R.string.lbUnhold) + ")");
        }

    }

    public void setOrders(List<Order> orders) {
        // Refresh configurable UI sizes for redraw.
        headerTextSize = config.getFontSize();
        itemTextSize = headerTextSize - 2;
        cardHelper.prepareOrders(orders);
        // Rebuild the column views, and forget the labels and headers of the discarded cards.
        timeLabels.clear();
        headerLayouts.clear();
        addOrderViews();

        // Orders past the column count are not shown. With four columns and two orders, columns 2
        // and 3 become INVISIBLE rather than GONE, so they still hold their share of width and the
        // visible cards keep the same size.
        for (int i = 0; i < orderViews.length; i++) {
            View cardView = orderViews[i];
            if (i < orders.size()) {
                cardView.setVisibility(View.VISIBLE);
                OrderHolder holder = (OrderHolder) cardView.getTag();
                Order order = orders.get(i);
                bindOrderHeader(order, holder);
                bindOrderItems(holder.itemLayout, order);
            } else {
                cardView.setVisibility(View.INVISIBLE);
            }
        }

        // Restores only after a user scroll. The offset is applied to the new card in the same
        // column, even when that column now shows a different order.
        if (scrollView != null) {
            scrollView = ((OrderHolder) orderViews[scrolledIndex].getTag()).scrollView;
            // Posting delays the scroll until after the pending layout, when the new card's
            // content has a height to scroll within. new Handler() needs a Looper on the calling
            // thread, so setOrders must run on a thread that has one, such as the UI thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, scrollY);
                }
            });
        }
    }

    public void refreshElapsedTimes() {
        // One timestamp serves every label, so all cards update together. Each tag must be a
        // String order time, as set during binding, or the cast fails.
        String nowDateTime = Clock.now();
        for (TextView minutesText : timeLabels) {
            long elapsed = TimeUtils.minutesBetween((String) minutesText.getTag(), nowDateTime);
            String elapsedText;
            if (elapsed <= 0) {
                elapsedText = "1" + resources.getString(R.string.lbMin);
            } else {
                elapsedText = elapsed + resources.getString(R.string.lbMin);
            }
            minutesText.setText(elapsedText);
        }
        // Header colors follow the same elapsed minutes as in bindOrderHeader.
        for (RelativeLayout headerLayout : headerLayouts) {
            long elapsed = TimeUtils.minutesBetween((String) headerLayout.getTag(), nowDateTime);
            cardHelper.updateHeaderColor(headerLayout, elapsed);
        }
    }

    /**
     * Child views of one card, cached in its tag by createOrderView.
     */
    private static class OrderHolder {
        LinearLayout dividerLayout;
        LinearLayout orderLayout;

        View verticalDivider;
        ObservableScrollView scrollView;
        RelativeLayout headLayout;
        TextView tableName;
        TextView orderNumber;
        TextView personCount;
        TextView dateText;
        TextView minutesText;
        TextView customerName;
        TextView serverName;
        TextView deliveryTime;
        LinearLayout itemLayout;
        LinearLayout personLayout;
        LinearLayout headerSecondLayout;
    }
}
