/*
 * Holds a login result with both local and third-party identity values, a token, an extension
 * string, four int fields and a nested FcmInfo. Accessors read and write fields directly, so unset
 * Strings and the nested object read as null and unset ints as 0.
 */
package com.fendatro.sdk.model;

public class ThirdLoginReturn extends BaseData {

    private String username;

    private String thirdUsername;

    private String thirdUserID;

    private int bindPhone;

    private String token;

    /**
     * Is null unless setYs_wz_0001 is called, so callers must check it before calling getLogin or
     * getYs_wz_0002 on it.
     */
    private FcmInfo ys_wz_0001;

    private String userID;

    private String extension;

    private int fcm;

    private int adult;

    /**
     * Keeps the snake-case spelling, while SDKUser holds an int named gameRegFrom. Code that
     * copies between the two has to pair getGame_reg_from with setGameRegFrom by hand.
     */
    private int game_reg_from;

    /**
     * Has the same two ints as the FcmInfo nested in LoginReturn.LoginReturnInfo, but values
     * moving between the two types must be copied field by field.
     */
    public static class FcmInfo {

        private int login;
        private int ys_wz_0002;

        public int getLogin() {
            return login;
        }

        public int getYs_wz_0002() {
            return ys_wz_0002;
        }

        public void setLogin(int login) {
            this.login = login;
        }

        public void setYs_wz_0002(int ys_wz_0002) {
            this.ys_wz_0002 = ys_wz_0002;
        }
    }

    public int getAdult() {
        return adult;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public String getExtension() {
        return extension;
    }

    public int getFcm() {
        return fcm;
    }

    public int getGame_reg_from() {
        return game_reg_from;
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
     * Returns userID, the same value as getUserID, so setUserID changes what both return.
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

    public FcmInfo getYs_wz_0001() {
        return ys_wz_0001;
    }


    public void setAdult(int adult) {
        this.adult = adult;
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

    public void setGame_reg_from(int game_reg_from) {
        this.game_reg_from = game_reg_from;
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

    public void setYs_wz_0001(FcmInfo ys_wz_0001) {
        this.ys_wz_0001 = ys_wz_0001;
    }
}
