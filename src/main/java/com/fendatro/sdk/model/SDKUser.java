/*
 * Holds one user record: a userID and username, a token, an extension string, a third-party id and
 * name, and the ints bindPhone, gameRegFrom and fcm. Each field is read and written directly with
 * no checks, so unset Strings read as null and unset ints as 0.
 */
package com.fendatro.sdk.model;

public class SDKUser extends BaseData {

    private String userID;
    private String username;
    /**
     * bindPhone, gameRegFrom and fcm accept any int; no range or constant set is enforced here.
     */
    private int bindPhone;
    private int gameRegFrom;
    private int fcm;
    private String token;
    private String extension;
    private String thirdUserID;
    private String thirdUsername;

    public int getBindPhone() {
        return bindPhone;
    }

    public String getExtension() {
        return extension;
    }

    public int getFcm() {
        return fcm;
    }

    public int getGameRegFrom() {
        return gameRegFrom;
    }

    public String getThirdUserID() {
        return thirdUserID;
    }

    public String getThirdUsername() {
        return thirdUsername;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns the same userID field as getUserID, so either name gives the same value and
     * setUserID changes both.
     */
    public String getUid() {
        return userID;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFcm(int fcm) {
        this.fcm = fcm;
    }

    public void setGameRegFrom(int gameRegFrom) {
        this.gameRegFrom = gameRegFrom;
    }

    public void setThirdUserID(String thirdUserID) {
        this.thirdUserID = thirdUserID;
    }

    public void setThirdUsername(String thirdUsername) {
        this.thirdUsername = thirdUsername;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
