/*
 * Holds a user-state reply: a code and a DataBean with three int state codes. All three default to
 * 0 when absent, and nothing here defines or range-checks their values. A caller must null-check
 * data before reading any of them.
 */
package com.zallerix.timebank.bean;

/**
 * Reply of center/selectUserState: the user's user, volunteer and audit codes.
 */
public class StateBean {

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
     * The three state codes.
     */
    public static class DataBean {

        /**
         * A plain int code; 0 stands for both "not sent" and a real 0.
         */
        private int userCode;
        private int volunteerCode;
        /**
         * Held separately from volunteerCode, and nothing here keeps the two consistent.
         */
        private int volunteerAuditCode;

        public int getUserCode() {
            return userCode;
        }

        public void setUserCode(int userCode) {
            this.userCode = userCode;
        }

        public int getVolunteerCode() {
            return volunteerCode;
        }

        public void setVolunteerCode(int volunteerCode) {
            this.volunteerCode = volunteerCode;
        }

        public int getVolunteerAuditCode() {
            return volunteerAuditCode;
        }

        public void setVolunteerAuditCode(int volunteerAuditCode) {
            this.volunteerAuditCode = volunteerAuditCode;
        }
    }
}
