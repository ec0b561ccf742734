/*
 * Plain mutable bean of role data with no logic of its own. Every field except rct has both a
 * getter and a setter; rct has only a getter, so the class's methods cannot change it. Unset
 * fields keep Java defaults, which are 0 for the numeric ones and null for the text ones.
 */
package com.fendatro;

/**
 * The game's role data. Filled by GameMainActivity.submitExtendData from the game's JSON (field
 * names = JSON keys: dataType, serverID, serverName, roleName, roleLevel, roleID, moneyNum, rct
 * (the role's creation time as text), guildId, guildName, guildLevel, vip) or by the
 * "SubmitExtraData" request; SDK sends event reports (dataType 6) with it.
 */
public class UserExtraData {

    /**
     * 进入游戏
     */
    public static final int TYPE_ENTER_GAME = 3;

    /**
     * Stays 0 if never set, which matches neither TYPE_ENTER_GAME nor the event-report value 6.
     */
    private int dataType;
    /**
     * Not among the documented JSON keys, so it stays null unless setEvent_type fills it.
     */
    private String event_type;
    private String additionalParameters;
    private String serverID;
    private String serverName;
    private String roleName;
    /**
     * Text here, while PayParams holds roleLevel as an int, so copying between the two needs a
     * conversion.
     */
    private String roleLevel;
    private String roleID;
    /**
     * An amount held as text; the class does no parsing or range check on it.
     */
    private String moneyNum;
    /**
     * 角色创建时间, as the game's JSON gives it
     */
    private String rct;
    /**
     * A numeric creation time kept apart from rct: no getter or setter converts one into the
     * other, so the two can disagree or one can be left unset.
     */
    private long roleCreateTime;
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    /**
     * A long here but an int in PayParams, so a value above Integer.MAX_VALUE does not fit there.
     */
    private long power;
    private String occupationId;
    private String occupationName;
    private String sex;
    /**
     * An int here while PayParams keeps vip as text; the JSON value must be numeric to land in
     * this field.
     */
    private int vip;
    private String roleGradeDesc;
    /**
     * Numeric, like roleCreateTime, while the grade description next to it is text.
     */
    private long roleGradeUTime;
    /**
     * balance and totalPayAmount are amounts kept as strings, with no parsing or validation in
     * this class.
     */
    private String balance;
    private String totalPayAmount;
    /**
     * A long that stays 0 unless setTotalOnlineTime is called, since totalOnlineTime is not a
     * documented JSON key.
     */
    private long totalOnlineTime;

    public String getAdditionalParameters() {
        return additionalParameters;
    }

    public String getBalance() {
        return balance;
    }

    public int getDataType() {
        return dataType;
    }

    public String getEvent_type() {
        return event_type;
    }

    public String getGuildId() {
        return guildId;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public String getGuildLevel() {
        return guildLevel;
    }

    public String getGuildName() {
        return guildName;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public String getOccupationId() {
        return occupationId;
    }

    public String getOccupationName() {
        return occupationName;
    }

    public long getPower() {
        return power;
    }

    /**
     * Returned exactly as the JSON held it; nothing here parses it into roleCreateTime.
     */
    public String getRct() {
        return rct;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleGradeDesc() {
        return roleGradeDesc;
    }

    public long getRoleGradeUTime() {
        return roleGradeUTime;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getSex() {
        return sex;
    }

    public long getTotalOnlineTime() {
        return totalOnlineTime;
    }

    public String getTotalPayAmount() {
        return totalPayAmount;
    }

    public int getVip() {
        return vip;
    }

    public void setAdditionalParameters(String additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setOccupationId(String occupationId) {
        this.occupationId = occupationId;
    }

    public void setOccupationName(String occupationName) {
        this.occupationName = occupationName;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleGradeDesc(String roleGradeDesc) {
        this.roleGradeDesc = roleGradeDesc;
    }

    public void setRoleGradeUTime(long roleGradeUTime) {
        this.roleGradeUTime = roleGradeUTime;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTotalOnlineTime(long totalOnlineTime) {
        this.totalOnlineTime = totalOnlineTime;
    }

    public void setTotalPayAmount(String totalPayAmount) {
        this.totalPayAmount = totalPayAmount;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
