/*
 * Plain mutable holder for one order's fields, filled through setters and read back through
 * getters with no checks or derived values. Every field is null, or 0 for the completion time,
 * until it is set.
 */
package com.dalrinex.models;

/**
 * One past order as listed on the My Orders screen.
 */
public class Order {
    private String orderId;
    private String domain;
    private String title;
    private String orderStatus;
    /**
     * Held as a long with no unit fixed here; nothing in this class converts or formats it.
     */
    private long completedTime;
    /**
     * The amount stays text, so any sum or comparison has to parse it first.
     */
    private String amount;
    private String repeatMessage;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(long completedTime) {
        this.completedTime = completedTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRepeatMessage() {
        return repeatMessage;
    }

    public void setRepeatMessage(String repeatMessage) {
        this.repeatMessage = repeatMessage;
    }
}
