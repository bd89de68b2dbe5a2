/*
 * Holds one order-list reply as a plain object: a code string plus a list of DataBean rows, each
 * row a flat set of order fields behind paired getters and setters. Nothing here validates or
 * converts values. Each setter stores exactly what it is given, and each getter returns that same
 * reference, so a list passed in is the list handed back and stays shared with any other holder.
 * Fields never set keep Java defaults: null for strings and lists, 0 for ints, false for booleans.
 */
package com.zallerix.timebank.bean;

import java.util.List;

/**
 * Reply of timedeal/selectOrder: the user's orders in one state.
 */
public class IndentBean {

    /**
     * A String, so compare it with equals rather than ==; an absent code stays null.
     */
    private String code;
    /**
     * Null when never set, and getData supplies no empty list in its place, so check it before
     * looping over the rows.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One order row.
     */
    public static class DataBean {

        /**
         * Defaults to 0 when never set, which this class cannot tell apart from a real id of 0.
         */
        private int id;
        private String orderSn;
        private String orderStateStr;
        private String userIdentity;
        private String userIcon;
        private String contactSexIcon;
        private String contact;
        private String contactAge;
        /**
         * Hours and KFB are kept as text, so any sum or comparison needs the caller to parse them
         * first.
         */
        private String serviceHour;
        private String welfareProjectTitle;
        private String serviceKfb;
        /**
         * Stored by reference; changes made through getOrderServiceTypeArr show up in this row as
         * well.
         */
        private List<String> orderServiceTypeArr;
        /**
         * A primitive, so a row that never received this value reads as false rather than unknown.
         */
        private boolean evaluationState;
        /**
         * sysUserId and contactId are plain ints with 0 as their unset value.
         */
        private int sysUserId;
        private int contactId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public String getOrderStateStr() {
            return orderStateStr;
        }

        public void setOrderStateStr(String orderStateStr) {
            this.orderStateStr = orderStateStr;
        }

        public String getUserIdentity() {
            return userIdentity;
        }

        public void setUserIdentity(String userIdentity) {
            this.userIdentity = userIdentity;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public String getContactSexIcon() {
            return contactSexIcon;
        }

        public void setContactSexIcon(String contactSexIcon) {
            this.contactSexIcon = contactSexIcon;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getContactAge() {
            return contactAge;
        }

        public void setContactAge(String contactAge) {
            this.contactAge = contactAge;
        }

        public String getServiceHour() {
            return serviceHour;
        }

        public void setServiceHour(String serviceHour) {
            this.serviceHour = serviceHour;
        }

        public String getWelfareProjectTitle() {
            return welfareProjectTitle;
        }

        public void setWelfareProjectTitle(String welfareProjectTitle) {
            this.welfareProjectTitle = welfareProjectTitle;
        }

        public String getServiceKfb() {
            return serviceKfb;
        }

        public void setServiceKfb(String serviceKfb) {
            this.serviceKfb = serviceKfb;
        }

        public List<String> getOrderServiceTypeArr() {
            return orderServiceTypeArr;
        }

        public void setOrderServiceTypeArr(List<String> orderServiceTypeArr) {
            this.orderServiceTypeArr = orderServiceTypeArr;
        }

        public boolean isEvaluationState() {
            return evaluationState;
        }

        public void setEvaluationState(boolean evaluationState) {
            this.evaluationState = evaluationState;
        }

        public int getSysUserId() {
            return sysUserId;
        }

        public void setSysUserId(int sysUserId) {
            this.sysUserId = sysUserId;
        }

        public int getContactId() {
            return contactId;
        }

        public void setContactId(int contactId) {
            this.contactId = contactId;
        }
    }
}
