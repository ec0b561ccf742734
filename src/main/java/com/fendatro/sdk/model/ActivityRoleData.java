/*
 * Mutable holder of seven strings, with a getter and a setter each and no checks or defaults.
 */
package com.fendatro.sdk.model;

/**
 * The role that entered the game, set by API.reportUserInfo; UserCenterDialog.injectIsParams puts
 * these values into the activity page's link (__GAME_ID__, __ROLE_ID__, __ROLE_NAME__ ...).
 */
public class ActivityRoleData {

    /**
     * Every field stays null until its setter runs, so code building the activity link must handle
     * null for any value not reported yet.
     */
    private String gameId;
    private String roleId;
    private String roldName;
    private String serverId;
    private String serverName;
    private String agentId;
    private String siteId;

    public String getAgentId() {
        return agentId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getRoldName() {
        return roldName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getSiteId() {
        return siteId;
    }

    /**
     * Setters accept null and empty strings unchanged.
     */
    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setRoldName(String roldName) {
        this.roldName = roldName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }
}
