/*
 * Holds a login result. LoginReturn pairs a LoginReturnInfo with an untyped list, and
 * LoginReturnInfo extends AuthenMsg with uid, uname and p Strings, five int fields and a nested
 * FcmInfo of two ints. Values are stored and returned as given with no checks, so unset Strings
 * and objects read as null and unset ints as 0.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class LoginReturn extends BaseData {

    private LoginReturnInfo info;
    /**
     * Is declared as List<?>, so elements come back as Object and a caller must cast them; this
     * class does not fix the element type.
     */
    private List<?> lists;

    public LoginReturnInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(LoginReturnInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public static class LoginReturnInfo extends AuthenMsg {

        private int adult;
        private int game_reg_from;
        private int fcm;
        private int bindPhone;
        /**
         * Is null unless setYs_wz_0001 is called, so calling getLogin() through it without a null
         * check throws NullPointerException when it is absent.
         */
        private FcmInfo ys_wz_0001;
        private String p;
        private String uid;
        private int cp_login_callback_type;
        private String uname;

        public int getAdult() {
            return adult;
        }

        public int getBindPhone() {
            return bindPhone;
        }

        public int getCp_login_callback_type() {
            return cp_login_callback_type;
        }

        public int getFcm() {
            return fcm;
        }

        public int getGame_reg_from() {
            return game_reg_from;
        }

        public String getP() {
            return p;
        }

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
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

        public void setCp_login_callback_type(int cp_login_callback_type) {
            this.cp_login_callback_type = cp_login_callback_type;
        }

        public void setFcm(int fcm) {
            this.fcm = fcm;
        }

        public void setGame_reg_from(int game_reg_from) {
            this.game_reg_from = game_reg_from;
        }

        public void setP(String p) {
            this.p = p;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public void setYs_wz_0001(FcmInfo ys_wz_0001) {
            this.ys_wz_0001 = ys_wz_0001;
        }


        /**
         * Is a separate type from ThirdLoginReturn.FcmInfo even though both hold the same two
         * ints, so an instance of one cannot be assigned to the other without copying each field.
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
    }
}
