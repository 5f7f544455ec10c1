/*
 * Builds a kitchen summary that adds up the quantity of each item across a list of orders and
 * shows it in a ListView, largest quantity first. The constructor filters and merges the items of
 * every order into one entry per item id, then sorts them. getView renders each entry as a name
 * and a whole-number quantity in the configured font size.
 */
package kds.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevo.kds.KDSActivity;
import com.dormevo.kds.srv.R;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;

import app.kds.KdsPreferences;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemSummaryAdapter extends BaseAdapter {
    private final KdsPreferences config;
    private final KDSActivity activity;
    /**
     * One merged entry per item id. The constructor fills it once and keeps it in sortItems order.
     */
    private final List<OrderItem> items;

    public ItemSummaryAdapter(Context context, List<Order> orderList) {
        this.activity = (KDSActivity) context;
        this.config = new KdsPreferences(activity);
        Map<Long, OrderItem> summaryMap = new HashMap<>();
        for (Order order : orderList) {
            List<OrderItem> orderItems = order.getOrderItems();
            for (OrderItem orderItem : orderItems) {
                // Skips items with no category or item name, items where isHasLine is set, and
                // statuses 1, 3 and 4, which OrderPanel draws as void or cooked, so only
                // outstanding work is counted.
                if (orderItem.getCategoryName() == null
                        || orderItem.getItemName() == null
                        || orderItem.isHasLine()
                        || orderItem.getStatus() == 1
                        || orderItem.getStatus() == 3
                        || orderItem.getStatus() == 4) {
                    continue;
                }

                Long itemId = orderItem.getItemId();
                // The first item seen for an id is stored as it is; each later one puts the sum on
                // the result of clone() rather than on the stored entry. Example: qty 2 in one
                // order and qty 3 in another give one entry with qty 5.
                if (summaryMap.containsKey(itemId)) {
                    OrderItem summary = summaryMap.get(itemId).clone();
                    summaryMap.remove(itemId);
                    summary.setQty(orderItem.getQty() + summary.getQty());
                    summaryMap.put(itemId, summary);
                } else {
                    summaryMap.put(itemId, orderItem);
                }
            }
        }
        items = new ArrayList<>();
        for (Map.Entry<Long, OrderItem> entry : summaryMap.entrySet()) {
            items.add(entry.getValue());
        }
        sortItems();
    }

    private void sortItems() {
        // Sorts by quantity, highest first, and breaks ties by item name with the default locale's
        // Collator. Example: 3 Soup, 2 Apple and 2 Rice come out in that order.
        Collections.sort(items, new Comparator<OrderItem>() {
            final Collator collator = Collator.getInstance();

            @Override
            public int compare(OrderItem lhs, OrderItem rhs) {
                if (lhs.getQty() > rhs.getQty()) {
                    return -1;
                } else if (lhs.getQty() < rhs.getQty()) {
                    return 1;
                }
                return collator.compare(lhs.getItemName(), rhs.getItemName());
            }
        });
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id points to a different item after a re-sort.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // View-holder reuse: a new row is inflated and its two TextViews are cached in the tag,
        // and a recycled row reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.popup_listview, null);
            holder = new ItemHolder();
            holder.itemName = convertView.findViewById(R.id.tvItemName);
            holder.itemQty = convertView.findViewById(R.id.tvItemQty);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        OrderItem orderItem = (OrderItem) getItem(position);
        String name;
        if (TextUtils.isEmpty(orderItem.getKitchenItemName())) {
            name = orderItem.getItemName();
        } else {
            name = orderItem.getKitchenItemName();
        }
        holder.itemName.setText(name);
        // The cast drops any fraction, so a quantity of 2.5 shows as 2.
        holder.itemQty.setText("" + (int) orderItem.getQty());

        float fontSize = config.getFontSize();
        holder.itemName.setTextSize(fontSize);
        holder.itemQty.setTextSize(fontSize);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        sortItems();
    }

    private static class ItemHolder {
        TextView itemName;
        TextView itemQty;
    }

}
