/*
 * Holds an order query reply: an info section with money and report ints and a request_id String,
 * and a typed list of ListsBean entries, each holding interval, money and order_id as Strings.
 * Accessors read or write fields directly with no checks.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class ToutiaoGetOrderResult extends BaseData {

    private ToutiaoGetOrderResultInfo info;
    /**
     * Is typed, unlike the List<?> in the other result classes, so elements come back as ListsBean
     * without a cast. It is null when never filled.
     */
    private List<ListsBean> lists;

    public ToutiaoGetOrderResultInfo getInfo() {
        return info;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setInfo(ToutiaoGetOrderResultInfo info) {
        this.info = info;
    }


    public static class ToutiaoGetOrderResultInfo {

        private int money;
        private int report;
        private String request_id;

        public int getMoney() {
            return money;
        }

        public int getReport() {
            return report;
        }

        public String getRequest_id() {
            return request_id;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public void setReport(int report) {
            this.report = report;
        }

    }

    public static class ListsBean {

        private String interval;
        /**
         * Is a String here, while ToutiaoGetOrderResultInfo.money is an int. Combining the two
         * needs each entry parsed first, for example "30" through Integer.parseInt gives 30.
         */
        private String money;
        private String order_id;

        public String getInterval() {
            return interval;
        }

        public String getMoney() {
            return money;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setInterval(String interval) {
            this.interval = interval;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }
}
