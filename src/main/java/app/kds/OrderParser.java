/*
 * Turns JSON text posted by the POS into order objects with Gson and sorts order items by status.
 * Each parser first looks for a marker field name in the raw text and skips parsing without it.
 * Malformed JSON is reported with the raw payload attached. Both parsers return null when they
 * skip or fail, so callers must handle null.
 */
package app.kds;

import com.dormevo.pos.bean.KDSOrder;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import report.ErrorReporter;
import util.StringUtil;

public class OrderParser {

    /**
     * Sorts the list in place, ascending by rank: status 6 ranks 1, 7 ranks 2, 0 ranks 3, 2 ranks
     * 4, 3 ranks 5, 4 ranks 6 and 1 ranks 7. For example, statuses [1, 6, 0] give ranks [7, 1, 3]
     * and end as [6, 0, 1]. An unmapped status 5 ranks 5 and ties with 3, keeping input order
     * because Collections.sort is stable; 8 or higher sorts after status 1.
     */
    public static void sortOrderItems(List<OrderItem> orderItems) {
        Collections.sort(orderItems, new Comparator<OrderItem>() {
            @Override
            public int compare(OrderItem item1, OrderItem item2) {
                // map each status to its sort rank; unknown statuses rank by their own value
                int order1;
                int order2;
                switch (item1.getStatus()) {
                    case 1:
                        order1 = 7;
                        break;
                    case 4:
                        order1 = 6;
                        break;
                    case 3:
                        order1 = 5;
                        break;
                    case 2:
                        order1 = 4;
                        break;
                    case 0:
                        order1 = 3;
                        break;
                    case 7:
                        order1 = 2;
                        break;
                    case 6:
                        order1 = 1;
                        break;
                    default:
                        order1 = item1.getStatus();
                        break;
                }
                switch (item2.getStatus()) {
                    case 1:
                        order2 = 7;
                        break;
                    case 4:
                        order2 = 6;
                        break;
                    case 3:
                        order2 = 5;
                        break;
                    case 2:
                        order2 = 4;
                        break;
                    case 0:
                        order2 = 3;
                        break;
                    case 7:
                        order2 = 2;
                        break;
                    case 6:
                        order2 = 1;
                        break;
                    default:
                        order2 = item2.getStatus();
                        break;
                }
                // Compares instead of subtracting ranks, so very large or negative unmapped
                // statuses cannot overflow the result.
                if (order1 < order2) {
                    return -1;
                } else if (order1 > order2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Expects a JSON object whose "kdsOrder" member holds the order; every top-level member is
     * deserialized as a KDSOrder, but only that one is returned.
     */
    public static KDSOrder parseKdsOrder(String postData) {
        Map<String, KDSOrder> map;
        KDSOrder order = null;
        try {

            if (StringUtil.contains(postData, "kitchenName")) {
                Type type = new TypeToken<HashMap<String, KDSOrder>>() {
                }.getType();
                Gson gson = new Gson();
                map = gson.fromJson(postData, type);
                order = map.get("kdsOrder");
            }

        } catch (JsonSyntaxException e) {
            // Only syntax errors are caught; they are reported with the payload under a "Debug"
            // label and the method returns null, while other runtime exceptions reach the caller.
            ErrorReporter.reportWithData(e, new String[][]{{"Debug", "POS data:" + postData}});
        }
        return order;
    }

    /**
     * Expects a JSON array of orders and only parses text containing "orderNum".
     */
    public static List<Order> parseOrders(String postData) {
        List<Order> orderList = null;
        try {
            if (StringUtil.contains(postData, "orderNum")) {

                Type type = new TypeToken<List<Order>>() {
                }.getType();
                Gson gson = new Gson();
                orderList = gson.fromJson(postData, type);
            }
        } catch (JsonSyntaxException e) {
            ErrorReporter.reportWithData(e, new String[][]{{"Debug", "POS data:" + postData}});
        }
        return orderList;
    }
}
