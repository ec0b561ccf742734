/*
 * Plain mutable bean for one purchase, with a getter and a setter for each of its fields and no
 * logic of its own. Any field that is never set keeps Java's default of 0 or null, so readers must
 * handle unset values themselves.
 */
package com.fendatro;

/**
 * What the game buys. Filled by GameMainActivity.payGame from the game's JSON (field names =
 * JSON keys: price, orderID, productName, productDesc, roleId, roleLevel, roleName, serverId,
 * serverName, vip, extension) or by the "SDKPay" request. orderID is the game's id when it comes
 * from the game and the platform's order number once the server has made the order.
 */
public class PayParams {

    /**
     * buyNum and coinNum are not among the JSON keys the game is documented to send, so a purchase
     * built from that JSON leaves them at 0 unless a setter fills them.
     */
    private int buyNum;
    private int coinNum;
    /**
     * 价格
     */
    private int price;
    /**
     * setOrderID overwrites this in place when the platform number replaces the game's id, so a
     * reader sees whichever id was set last.
     */
    private String orderID;
    /**
     * productId is also absent from the documented JSON keys and stays null unless setProductId is
     * called.
     */
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    /**
     * An int here, while UserExtraData keeps roleLevel as text, so copying between the two needs a
     * conversion.
     */
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * Text here, while UserExtraData holds vip as an int.
     */
    private String vip;
    /**
     * An int here but a long in UserExtraData, so a value above Integer.MAX_VALUE there cannot be
     * carried over unchanged.
     */
    private int power;
    /**
     * Free-form text carried along with the purchase; this class gives it no structure and does no
     * parsing.
     */
    private String extension;

    public int getBuyNum() {
        return buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getExtension() {
        return extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public int getPower() {
        return power;
    }

    public int getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
