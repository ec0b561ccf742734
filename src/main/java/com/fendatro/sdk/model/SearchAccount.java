/*
 * Holds a search reply made of a requestId String, an untyped list and an InfoDTO whose only field
 * is a list of Strings. Each accessor reads or writes its field directly.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class SearchAccount extends BaseData {

    private InfoDTO info;
    private List<?> lists;
    private String requestId;

    public InfoDTO getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setInfo(InfoDTO info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public static class InfoDTO {
        /**
         * The field is named user_list while its accessors are getUserList and setUserList. Code
         * that matches by field name and code that matches by accessor name therefore see
         * different names.
         */
        private List<String> user_list;

        public List<String> getUserList() {
            return user_list;
        }

        public void setUserList(List<String> userList) {
            this.user_list = userList;
        }
    }

}
