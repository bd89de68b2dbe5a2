/*
 * Holds the reply for a single order: a code, a message and one DataBean rather than a list. The
 * DataBean repeats many list-row fields but adds service content and the start and end time
 * strings, and it names its type list typeArray where the list row uses orderServiceTypeArr. Every
 * accessor is a bare get or set with no checks, so null strings, null lists and zeroed numbers
 * pass through unchanged. A caller reading data must handle it being null before reaching any
 * nested field.
 */
package com.zallerix.timebank.bean;

import java.util.List;

/**
 * Reply of timedeal/orderDetail: one order.
 */
public class IndentDetailBean {

    private String code;
    /**
     * Free text next to code; nothing here links the two, so a null msg is possible even when code
     * is set.
     */
    private String msg;
    /**
     * A single object, so getData().getOrderSn() throws a NullPointerException if data was never
     * set.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The order. The time strings are null until the service has started or ended.
     */
    public static class DataBean {

        private int id;
        private String orderSn;
        private String orderStateStr;
        private String welfareProjectTitle;
        private String serviceContent;
        /**
         * The same list reference is kept and returned; it is not copied on set or get.
         */
        private List<String> typeArray;
        /**
         * Text, not a number; parse it before doing any arithmetic.
         */
        private String serviceKfb;
        /**
         * No parsing happens here, so callers must null-check these strings before formatting or
         * comparing them.
         */
        private String serviceStartTimeStr;
        private String serviceEndTimeStr;
        /**
         * Kept as text beside the two time strings; nothing here derives it from them or checks
         * that it agrees with them.
         */
        private String serviceHour;
        /**
         * A primitive, so it reads false until explicitly set to true.
         */
        private boolean evaluationState;
        private int sysUserId;
        private int contactId;
        private String contact;
        /**
         * May be null; a view that loads it must handle a missing icon.
         */
        private String userIcon;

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

        public String getWelfareProjectTitle() {
            return welfareProjectTitle;
        }

        public void setWelfareProjectTitle(String welfareProjectTitle) {
            this.welfareProjectTitle = welfareProjectTitle;
        }

        public String getServiceContent() {
            return serviceContent;
        }

        public void setServiceContent(String serviceContent) {
            this.serviceContent = serviceContent;
        }

        public List<String> getTypeArray() {
            return typeArray;
        }

        public void setTypeArray(List<String> typeArray) {
            this.typeArray = typeArray;
        }

        public String getServiceKfb() {
            return serviceKfb;
        }

        public void setServiceKfb(String serviceKfb) {
            this.serviceKfb = serviceKfb;
        }

        public String getServiceStartTimeStr() {
            return serviceStartTimeStr;
        }

        public void setServiceStartTimeStr(String serviceStartTimeStr) {
            this.serviceStartTimeStr = serviceStartTimeStr;
        }

        public String getServiceEndTimeStr() {
            return serviceEndTimeStr;
        }

        public void setServiceEndTimeStr(String serviceEndTimeStr) {
            this.serviceEndTimeStr = serviceEndTimeStr;
        }

        public String getServiceHour() {
            return serviceHour;
        }

        public void setServiceHour(String serviceHour) {
            this.serviceHour = serviceHour;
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

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }
    }
}
