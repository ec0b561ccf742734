package com.fendatro.sdk.sql.dao;

/**
 * One row of the order table (MyDatabaseHelper.TABLE_FENDATRO): the platform's order number, the
 * PayParams as JSON, the pay type and whether the row is a pending payment (0) or an owed pay
 * report (1).
 */
public class Order {

    private int id;
    private String orderId;
    private String payParams;
    private String type;
    private int isMediaReport;

    public int getIsMediaReport() {
        return isMediaReport;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayParams() {
        return payParams;
    }

    public String getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsMediaReport(int isMediaReport) {
        this.isMediaReport = isMediaReport;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayParams(String payParams) {
        this.payParams = payParams;
    }

    public void setType(String type) {
        this.type = type;
    }
}
