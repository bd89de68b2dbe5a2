/*
 * Holds the reply for the chat contact list: a result code plus a list of contacts, each with an
 * icon, a real name and a mobile number.
 */
package com.zallerix.timebank.bean;

import java.util.List;

/**
 * Reply of message/selectUserFriend: the chat contact list.
 */
public class DensityBean {

    private String code;
    /**
     * Null when the reply has no data field, so check it before iterating.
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
     * One contact; mobile is also the chat account.
     */
    public static class DataBean {

        private String icon;
        private String realName;
        /**
         * Kept as a string, so the number stays exactly as the server sent it.
         */
        private String mobile;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
