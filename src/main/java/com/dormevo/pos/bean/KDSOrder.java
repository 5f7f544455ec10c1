/*
 * Data holder for a POS push, read only through getters. It carries the POS's address and port,
 * its date and time patterns, this display's id and kitchen name, the kitchen option flags, and
 * the orders.
 */
package com.dormevo.pos.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the POS pushes to the kitchen display: its own address and settings, and the current orders.
 */
public class KDSOrder {
    private String serverIp;
    private int serverPort;
    private String dateFormat;
    private String timeFormat;
    private String kdsId;
    private String kitchenName;
    private boolean combineKitchenItem;
    private boolean prefUseCourse;
    private boolean prefKitchenItemSort;
    private boolean prefPrintHoldItem;
    private boolean sound;
    /**
     * Starts as an empty list, so a getter call before anything fills it returns a list rather
     * than null.
     */
    private ArrayList<Order> orderList = new ArrayList<>();

    public String getServerIp() {
        return serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public String getKdsId() {
        return kdsId;
    }

    public String getKitchenName() {
        return kitchenName;
    }

    public boolean isCombineKitchenItem() {
        return combineKitchenItem;
    }

    public boolean isPrefUseCourse() {
        return prefUseCourse;
    }

    public boolean isPrefKitchenItemSort() {
        return prefKitchenItemSort;
    }

    public boolean isPrefPrintHoldItem() {
        return prefPrintHoldItem;
    }

    public boolean isSound() {
        return sound;
    }

    /**
     * Returns the held list itself, not a copy, so a caller's changes show in this object.
     */
    public List<Order> getOrderList() {
        return orderList;
    }
}
