/*
 * Holds one order as the POS sends it and lets Android pass it between components by writing and
 * reading it as one JSON string with Gson. writeToParcel and CREATOR must stay symmetric: one
 * string goes out and one comes back, and every field Gson serialises travels, the item list and
 * its modifiers included.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One order of the POS with its items. It is parcelled as its JSON text, the form the POS sends.
 */
public class Order implements Parcelable {
    private long id;
    private String orderNum;
    private String tableName;
    private String orderTime;
    private int personNum;
    private int orderType;
    private boolean hasFiredItem;
    private boolean hasVoidItem;
    private String deliveryArriveDate;
    private String deliveryArriveTime;
    private String waiterName;
    private String customerName;
    private List<OrderItem> orderItems = new ArrayList<>();

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            // Gson rebuilds the whole order, items included, from the single string that
            // writeToParcel wrote.
            return new Gson().fromJson(in.readString(), Order.class);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are parcelled.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds exactly one string, so any change here must match createFromParcel.
        dest.writeString(new Gson().toJson(this));
    }

    public long getId() {
        return id;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getTableName() {
        return tableName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public int getPersonNum() {
        return personNum;
    }

    public int getOrderType() {
        return orderType;
    }

    public boolean isHasFiredItem() {
        return hasFiredItem;
    }

    public boolean isHasVoidItem() {
        return hasVoidItem;
    }

    public String getDeliveryArriveDate() {
        return deliveryArriveDate;
    }

    public String getDeliveryArriveTime() {
        return deliveryArriveTime;
    }

    public String getWaiterName() {
        return waiterName;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * Returns the held list itself, which the kitchen item sort reorders in place.
     */
    public List<OrderItem> getOrderItems() {
        return orderItems;
    }
}
