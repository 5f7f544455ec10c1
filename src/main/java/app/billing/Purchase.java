package app.billing;

import com.google.gson.Gson;

/**
 * A purchase of the full product, recorded on this device once its key is accepted.
 */
public class Purchase {
    private final String type;
    private final String itemId;
    private final String productId;
    private final long orderTime;

    public Purchase(String type, String itemId, String productId, long orderTime) {
        this.type = type;
        this.itemId = itemId;
        this.productId = productId;
        this.orderTime = orderTime;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * The purchase as JSON.
     */
    public String getToken() {
        return new Gson().toJson(this);
    }
}
