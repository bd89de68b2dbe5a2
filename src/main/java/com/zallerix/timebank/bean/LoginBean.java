/*
 * Holds a login reply: a code, a message and the logged-in user in data. The accessors only store
 * and return values, so the user fields arrive exactly as set, with no trimming or checks. A
 * caller must check that data is non-null before reading the user's id.
 */
package com.zallerix.timebank.bean;

/**
 * Reply of phoneLogin: msg for the toast and the logged-in user in data.
 */
public class LoginBean {

    private String code;
    /**
     * Null when never set; a toast built from it should guard against null.
     */
    private String msg;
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
     * The user; id is stored as the int pref userId.
     */
    public static class DataBean {

        /**
         * An int defaulting to 0, so an unset id reads as 0 rather than failing.
         */
        private int id;
        /**
         * Kept as a String, so any leading zeros or letters in the number survive unchanged.
         */
        private String idCard;
        private String realName;
        private String sex;
        private String mobile;
        private String nowLiveAddress;
        /**
         * A plain int whose unset value is 0; nothing here defines what other values mean.
         */
        private int volunteerCode;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNowLiveAddress() {
            return nowLiveAddress;
        }

        public void setNowLiveAddress(String nowLiveAddress) {
            this.nowLiveAddress = nowLiveAddress;
        }

        public int getVolunteerCode() {
            return volunteerCode;
        }

        public void setVolunteerCode(int volunteerCode) {
            this.volunteerCode = volunteerCode;
        }
    }
}
