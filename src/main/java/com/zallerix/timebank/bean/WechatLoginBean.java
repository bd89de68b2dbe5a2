/*
 * Maps the user returned when a WeChat sign-in binds an existing phone or registers a new one: a
 * status code plus a DataBean with the account's id, real and nick names, mobile, volunteer code,
 * icon and wx value. Only storage happens here; writing the values into preferences is up to the
 * caller.
 */
package com.zallerix.timebank.bean;

/**
 * Reply of androidAndIosBandOldPhone / androidAndIosRegister (WeChat sign-in): the user.
 */
public class WechatLoginBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
         * A reply without an id leaves 0 here, which is the same value the logout flow leaves in
         * the userId preference.
         */
        private int id;
        private String realName;
        private String mobile;
        private String nickName;
        /**
         * Primitive int, so it reads as 0 when the reply omits it; what each value means is
         * decided by the server.
         */
        private int volunteerCode;
        private String icon;
        /**
         * Null when the reply carries no wx value.
         */
        private String wx;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getVolunteerCode() {
            return volunteerCode;
        }

        public void setVolunteerCode(int volunteerCode) {
            this.volunteerCode = volunteerCode;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getWx() {
            return wx;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }
    }
}
