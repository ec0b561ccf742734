/*
 * Models a configuration reply as nested plain holders: LoginIntConfig wraps one DataBean, which
 * carries an activity status and activity details, an internal_imeis list of strings, menu and
 * operation entry lists, a red_tip int, and a work feedback status and URL. Callers walk getData()
 * and then the getters below it. Each getter returns the stored reference or primitive unchanged,
 * so a missing section reads as null and a missing number as 0. The three entry types are
 * Serializable, and Menu and Operation render all their fields through toString.
 */
package com.fendatro.sdk.model;

import java.io.Serializable;
import java.util.List;

public class LoginIntConfig extends BaseData {

    /**
     * Is null until setData is called, and getData returns it as is, so callers must check it
     * before reading any nested field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Has eight fields, each with a getter and a setter that pass the value straight through with
     * no side effects or checks.
     */
    public static class DataBean {
        /**
         * Is null when no activity section was set. activity_status is a separate int, so a caller
         * can see a nonzero status while activity_data is still null; the two are not kept in
         * step.
         */
        private ActivityDataBean activity_data;
        private int activity_status;
        /**
         * Lists are stored and returned by reference: every call to the getter hands back the same
         * List object, so a change one caller makes to a modifiable list is seen by all later
         * callers.
         */
        private List<String> internal_imeis;
        /**
         * Each Menu carries its own int index, but this list keeps whatever order it was set in;
         * nothing here sorts by index.
         */
        private List<Menu> menu_list;
        private List<Operation> operation_list;
        /**
         * red_tip, activity_status and work_feedback_status are plain ints with no range check or
         * constant set, so any int is accepted and an unset one reads as 0.
         */
        private int red_tip;
        private int work_feedback_status;
        /**
         * Is kept as a String; no URL parsing or format check happens here, so a malformed value
         * passes through unchanged.
         */
        private String work_feedback_url;

        public ActivityDataBean getActivity_data() {
            return activity_data;
        }

        public int getActivity_status() {
            return activity_status;
        }

        public List<String> getInternal_imeis() {
            return internal_imeis;
        }

        public List<Menu> getMenu_list() {
            return menu_list;
        }

        public List<Operation> getOperation_list() {
            return operation_list;
        }

        public int getRed_tip() {
            return red_tip;
        }

        public int getWork_feedback_status() {
            return work_feedback_status;
        }

        public String getWork_feedback_url() {
            return work_feedback_url;
        }

        public void setActivity_data(ActivityDataBean activity_data) {
            this.activity_data = activity_data;
        }

        public void setActivity_status(int activity_status) {
            this.activity_status = activity_status;
        }

        public void setInternal_imeis(List<String> internal_imeis) {
            this.internal_imeis = internal_imeis;
        }

        public void setMenu_list(List<Menu> menu_list) {
            this.menu_list = menu_list;
        }

        public void setOperation_list(List<Operation> operation_list) {
            this.operation_list = operation_list;
        }

        public void setRed_tip(int red_tip) {
            this.red_tip = red_tip;
        }

        public void setWork_feedback_status(int work_feedback_status) {
            this.work_feedback_status = work_feedback_status;
        }

        public void setWork_feedback_url(String work_feedback_url) {
            this.work_feedback_url = work_feedback_url;
        }

        /**
         * A menu entry made of five Strings and an int index. Every field is a type Java
         * serialization handles, so an instance can be written as it stands.
         */
        public static class Menu implements Serializable {

            private String name;
            private String memo;
            private String url;
            private String open_type;
            /**
             * Is a primitive, so an entry that never had setIndex called reads as 0 and cannot be
             * told apart from an explicit 0.
             */
            private int index;
            private String img_url;

            public String getImg_url() {
                return img_url;
            }

            public int getIndex() {
                return index;
            }

            public String getMemo() {
                return memo;
            }

            public String getName() {
                return name;
            }

            public String getOpen_type() {
                return open_type;
            }

            public String getUrl() {
                return url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOpen_type(String open_type) {
                this.open_type = open_type;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * Builds one line with each String in single quotes and the index bare, and a null
             * field prints as the text null inside the quotes. For example, name "Home" and index
             * 2 with everything else unset gives Menu{name='Home', memo='null', url='null',
             * open_type='null', index=2, img_url='null'}.
             */
            @Override
            public String toString() {
                return "Menu{" +
                        "name='" + name + '\'' +
                        ", memo='" + memo + '\'' +
                        ", url='" + url + '\'' +
                        ", open_type='" + open_type + '\'' +
                        ", index=" + index +
                        ", img_url='" + img_url + '\'' +
                        '}';
            }
        }

        /**
         * An operation entry: like Menu, but it has a gift_id String in place of index and img_url
         * and no numeric field, so every unset value here reads as null.
         */
        public static class Operation implements Serializable {

            private String name;
            private String memo;
            private String url;
            private String open_type;
            private String gift_id;

            public String getGift_id() {
                return gift_id;
            }

            public String getMemo() {
                return memo;
            }

            public String getName() {
                return name;
            }

            public String getOpen_type() {
                return open_type;
            }

            public String getUrl() {
                return url;
            }

            public void setGift_id(String gift_id) {
                this.gift_id = gift_id;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOpen_type(String open_type) {
                this.open_type = open_type;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * Prints under the label OperationList. For example, name "A" and gift_id "7" with the
             * rest unset gives OperationList{name='A', memo='null', url='null', open_type='null',
             * gift_id='7'}.
             */
            @Override
            public String toString() {
                return "OperationList{" +
                        "name='" + name + '\'' +
                        ", memo='" + memo + '\'' +
                        ", url='" + url + '\'' +
                        ", open_type='" + open_type + '\'' +
                        ", gift_id='" + gift_id + '\'' +
                        '}';
            }
        }

        /**
         * Holds fifteen String fields with matching getters and setters. s_date, e_date, status,
         * type and sdk_show_type are all kept as text, so any parsing or comparison of them
         * happens outside this class.
         */
        public static class ActivityDataBean implements Serializable {

            private String id;
            private String name;
            private String e_date;
            private String status;
            /**
             * Four logo_url_* variants sit side by side. This class does not choose between them,
             * and whichever one a caller reads is returned unchanged.
             */
            private String logo_url_big;
            private String logo_url_big_red;
            private String logo_url_small;
            private String logo_url_small_red;
            private String logo_name;
            private String game_id;
            private String hd;
            private String url;
            private String sdk_show_type;
            private String type;
            private String s_date;

            public String getE_date() {
                return e_date;
            }

            public String getGame_id() {
                return game_id;
            }

            public String getHd() {
                return hd;
            }

            public String getId() {
                return id;
            }

            public String getLogo_name() {
                return logo_name;
            }

            public String getLogo_url_big() {
                return logo_url_big;
            }

            public String getLogo_url_big_red() {
                return logo_url_big_red;
            }

            public String getLogo_url_small() {
                return logo_url_small;
            }

            public String getLogo_url_small_red() {
                return logo_url_small_red;
            }

            public String getName() {
                return name;
            }

            public String getS_date() {
                return s_date;
            }

            public String getSdk_show_type() {
                return sdk_show_type;
            }

            public String getStatus() {
                return status;
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public void setE_date(String e_date) {
                this.e_date = e_date;
            }

            public void setGame_id(String game_id) {
                this.game_id = game_id;
            }

            public void setHd(String hd) {
                this.hd = hd;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLogo_name(String logo_name) {
                this.logo_name = logo_name;
            }

            public void setLogo_url_big(String logo_url_big) {
                this.logo_url_big = logo_url_big;
            }

            public void setLogo_url_big_red(String logo_url_big_red) {
                this.logo_url_big_red = logo_url_big_red;
            }

            public void setLogo_url_small(String logo_url_small) {
                this.logo_url_small = logo_url_small;
            }

            public void setLogo_url_small_red(String logo_url_small_red) {
                this.logo_url_small_red = logo_url_small_red;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setS_date(String s_date) {
                this.s_date = s_date;
            }

            public void setSdk_show_type(String sdk_show_type) {
                this.sdk_show_type = sdk_show_type;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
