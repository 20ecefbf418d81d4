/*
 * A mutable bean for one purchase. AKHttpUtil.getOrder sends every field except orderID as form
 * values, and getWebPay reads orderID and price for the pay page. String fields start as empty
 * strings, not null. Only setPayNotifyUrl maps a later null back to empty; the other setters store
 * null as given.
 */
package com.fennerix.proxy.framework.bean;

/**
 * A purchase as the game asks for it; orderID, payWay and payChannel are filled by the SDK.
 */
public class WDPayParam {
    private String cpBill = "";
    /**
     * Sent as String.valueOf(float) and appended as is to the pay URL, so a price of 6 travels as
     * "6.0".
     */
    private float price;
    private String roleId = "";
    private String serverId = "";
    private String extension = "";
    private String payNotifyUrl = "";
    private String orderID = "";
    private String payWay = "";
    private String payChannel = "";

    public String getCpBill() {
        return cpBill;
    }

    public void setCpBill(String cpBill) {
        this.cpBill = cpBill;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl == null ? "" : payNotifyUrl;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    @Override
    public String toString() {
        // Prints one field per line, with the price as a float, such as price:6.0.
        return "cpBill:" + cpBill + "\nprice:" + price + "\nroleId:" + roleId + "\nserverId:" + serverId
                + "\nextension:" + extension + "\npayNotifyUrl:" + payNotifyUrl + "\norderID:" + orderID
                + "\npayWay:" + payWay + "\npayChannel:" + payChannel;
    }
}
