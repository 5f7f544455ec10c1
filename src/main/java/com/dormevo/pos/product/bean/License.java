/*
 * Plain holder of a device registration: the activation key, the contact details the user entered,
 * and the serial number. Each has a getter and a setter that store values as given, with no
 * checks.
 */
package com.dormevo.pos.product.bean;

/**
 * The registration of this device: its serial number and what the user entered.
 */
public class License {
    /**
     * Stored as given; nothing here checks it against the serial number.
     */
    private String activationKey;
    private String userName;
    private String phone;
    private String email;
    private String website;
    private String serialNumber;

    public String getActivationKey() {
        return activationKey;
    }

    public void setActivationKey(String activationKey) {
        this.activationKey = activationKey;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
