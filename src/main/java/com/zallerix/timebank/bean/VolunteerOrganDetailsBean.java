/*
 * Holds one server response for a single organization's details: a status code and a message, plus
 * one data entry rather than a list. Unlike the list entries in VolunteerOrganBean, most fields
 * here are typed: ids, number, sort order and state are int, text fields are String and banner is
 * a list of strings. Only orgType, reasonRejection and orgOfficeImgArray stay Object. Every
 * accessor stores or returns its field directly, with no checks.
 */
package com.zallerix.timebank.bean;

import java.util.List;

/**
 * desc   : 志愿者组织详情
 */

public class VolunteerOrganDetailsBean {

    /**
     * Kept as text, so a numeric status must be compared as a string.
     */
    private String code;
    private String msg;
    /**
     * One object rather than a list; null until setData runs.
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

    public static class DataBean {

        /**
         * The int fields here read 0 when never set, so 0 cannot be told apart from an absent
         * value.
         */
        private int id;
        private int loggedUserId;
        private String orgName;
        private String orgAddress;
        private String orgAddressDetail;
        /**
         * Object, so any value or null is kept as given; a caller must check its type before
         * casting.
         */
        private Object orgType;
        private int orgNumber;
        private String uniformCreditCode;
        private String orgSlogan;
        private String orgIntroduce;
        private String orgHeadName;
        private String orgHeadIdcard;
        private String orgHeadPhone;
        private String orgLicenseImg;
        private String orgLogoImg;
        private int orgSort;
        /**
         * A bare int with no named values or range check; any number can be stored.
         */
        private int orgState;
        private Object reasonRejection;
        private Object orgOfficeImgArray;
        /**
         * Stored and returned as the same list reference, so edits through the getter change this
         * object.
         */
        private List<String> banner;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Returns 0 if the value was never set.
         */
        public int getLoggedUserId() {
            return loggedUserId;
        }

        public void setLoggedUserId(int loggedUserId) {
            this.loggedUserId = loggedUserId;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getOrgAddress() {
            return orgAddress;
        }

        public void setOrgAddress(String orgAddress) {
            this.orgAddress = orgAddress;
        }

        public String getOrgAddressDetail() {
            return orgAddressDetail;
        }

        public void setOrgAddressDetail(String orgAddressDetail) {
            this.orgAddressDetail = orgAddressDetail;
        }

        /**
         * Returns the stored value uncast.
         */
        public Object getOrgType() {
            return orgType;
        }

        public void setOrgType(Object orgType) {
            this.orgType = orgType;
        }

        public int getOrgNumber() {
            return orgNumber;
        }

        public void setOrgNumber(int orgNumber) {
            this.orgNumber = orgNumber;
        }

        public String getUniformCreditCode() {
            return uniformCreditCode;
        }

        public void setUniformCreditCode(String uniformCreditCode) {
            this.uniformCreditCode = uniformCreditCode;
        }

        public String getOrgSlogan() {
            return orgSlogan;
        }

        public void setOrgSlogan(String orgSlogan) {
            this.orgSlogan = orgSlogan;
        }

        public String getOrgIntroduce() {
            return orgIntroduce;
        }

        public void setOrgIntroduce(String orgIntroduce) {
            this.orgIntroduce = orgIntroduce;
        }

        public String getOrgHeadName() {
            return orgHeadName;
        }

        public void setOrgHeadName(String orgHeadName) {
            this.orgHeadName = orgHeadName;
        }

        public String getOrgHeadIdcard() {
            return orgHeadIdcard;
        }

        public void setOrgHeadIdcard(String orgHeadIdcard) {
            this.orgHeadIdcard = orgHeadIdcard;
        }

        public String getOrgHeadPhone() {
            return orgHeadPhone;
        }

        public void setOrgHeadPhone(String orgHeadPhone) {
            this.orgHeadPhone = orgHeadPhone;
        }

        public String getOrgLicenseImg() {
            return orgLicenseImg;
        }

        public void setOrgLicenseImg(String orgLicenseImg) {
            this.orgLicenseImg = orgLicenseImg;
        }

        public String getOrgLogoImg() {
            return orgLogoImg;
        }

        public void setOrgLogoImg(String orgLogoImg) {
            this.orgLogoImg = orgLogoImg;
        }

        public int getOrgSort() {
            return orgSort;
        }

        public void setOrgSort(int orgSort) {
            this.orgSort = orgSort;
        }

        /**
         * Returns 0 when unset, so an unset state reads the same as a state of 0.
         */
        public int getOrgState() {
            return orgState;
        }

        public void setOrgState(int orgState) {
            this.orgState = orgState;
        }

        public Object getReasonRejection() {
            return reasonRejection;
        }

        public void setReasonRejection(Object reasonRejection) {
            this.reasonRejection = reasonRejection;
        }

        public Object getOrgOfficeImgArray() {
            return orgOfficeImgArray;
        }

        public void setOrgOfficeImgArray(Object orgOfficeImgArray) {
            this.orgOfficeImgArray = orgOfficeImgArray;
        }

        /**
         * Null when never set, so a caller must check before iterating.
         */
        public List<String> getBanner() {
            return banner;
        }

        /**
         * Keeps the caller's list itself; later edits to it show through getBanner.
         */
        public void setBanner(List<String> banner) {
            this.banner = banner;
        }
    }
}
