/*
 * Holds one item of an order as the POS sends it, with its modifiers. It can be copied with
 * clone(), and the quantity is the only value that can be changed after it is built.
 */
package com.dormevo.pos.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of an order. Status: 0 new, 1 void, 2 hold, 3 and 4 cooked, 6 fire, 7 unhold.
 */
public class OrderItem implements Cloneable {
    private long id;
    private long orderId;
    private long itemId;
    private String itemName;
    private String kitchenItemName;
    private String categoryName;
    private int categorySequence;
    private int courseId;
    private String courseName;
    private double qty;
    private int status;
    private String remark;
    private String orderTime;
    private boolean hasLine;
    private List<OrderModifier> orderModifiers = new ArrayList<>();

    @Override
    public OrderItem clone() {
        try {
            // A shallow copy: the clone shares the orderModifiers list with the original, while
            // primitive fields such as qty are its own.
            return (OrderItem) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    public long getId() {
        return id;
    }

    public long getOrderId() {
        return orderId;
    }

    public long getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getKitchenItemName() {
        return kitchenItemName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategorySequence() {
        return categorySequence;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public double getQty() {
        return qty;
    }

    /**
     * The only setter, so a cloned item can get its own quantity without touching the original.
     */
    public void setQty(double qty) {
        this.qty = qty;
    }

    public int getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public boolean isHasLine() {
        return hasLine;
    }

    public List<OrderModifier> getOrderModifiers() {
        return orderModifiers;
    }
}
