package core;

import com.dormevo.pos.bean.Order;

import java.util.Comparator;

/**
 * Oldest order first; orders of the same time by id.
 */
public class OrderComparator implements Comparator<Order> {
    @Override
    public int compare(Order o1, Order o2) {
        String t1 = o1.getOrderTime() == null ? "" : o1.getOrderTime();
        String t2 = o2.getOrderTime() == null ? "" : o2.getOrderTime();
        int byTime = t1.compareTo(t2);
        return byTime != 0 ? byTime : Long.compare(o1.getId(), o2.getId());
    }
}
