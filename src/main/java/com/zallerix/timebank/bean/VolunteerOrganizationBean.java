/*
 * Holds one server response for a list of organizations, with the same field names as
 * VolunteerOrganBean and its entries. Only the id (int) and the name (String) are typed; every
 * other entry field, orgIntroduce and orgLogoImg included, is Object, so any value or null is kept
 * as given and a reader must check the type before use. The response wrapper keeps a status code
 * and a message as strings and the entries as a list. Every accessor stores or returns its field
 * directly, with no checks or conversion.
 */
package com.zallerix.timebank.bean;

import java.util.List;

/**
 * desc   : 志愿者组织列表
 */

public class VolunteerOrganizationBean {

    /**
     * Kept as text, so a numeric status must be compared as a string.
     */
    private String code;
    private String msg;
    /**
     * Null until setData runs; the getter returns the stored list itself.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so entries can be created without an enclosing response object.
     */
    public static class DataBean {

        /**
         * Primitive, so it reads 0 when never set.
         */
        private int id;
        private Object loggedUserId;
        /**
         * One of only two typed entry fields; the rest are Object.
         */
        private String orgName;
        private Object orgAddress;
        private Object orgAddressDetail;
        private Object orgType;
        private Object orgNumber;
        private Object uniformCreditCode;
        private Object orgSlogan;
        /**
         * Object here, while VolunteerOrganBean types it as String, so it cannot go to a text
         * setter without a cast or a toString call.
         */
        private Object orgIntroduce;
        private Object orgHeadName;
        private Object orgHeadIdcard;
        private Object orgHeadPhone;
        private Object orgLicenseImg;
        /**
         * Also Object, so appending it to a string calls toString, giving "null" when nothing was
         * stored.
         */
        private Object orgLogoImg;
        private Object orgSort;
        private Object orgState;
        private Object reasonRejection;
        private Object orgOfficeImgArray;
        /**
         * Any value is stored as given; VolunteerOrganDetailsBean types it as a list of strings.
         */
        private Object banner;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getLoggedUserId() {
            return loggedUserId;
        }

        public void setLoggedUserId(Object loggedUserId) {
            this.loggedUserId = loggedUserId;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public Object getOrgAddress() {
            return orgAddress;
        }

        public void setOrgAddress(Object orgAddress) {
            this.orgAddress = orgAddress;
        }

        public Object getOrgAddressDetail() {
            return orgAddressDetail;
        }

        public void setOrgAddressDetail(Object orgAddressDetail) {
            this.orgAddressDetail = orgAddressDetail;
        }

        public Object getOrgType() {
            return orgType;
        }

        public void setOrgType(Object orgType) {
            this.orgType = orgType;
        }

        public Object getOrgNumber() {
            return orgNumber;
        }

        public void setOrgNumber(Object orgNumber) {
            this.orgNumber = orgNumber;
        }

        public Object getUniformCreditCode() {
            return uniformCreditCode;
        }

        public void setUniformCreditCode(Object uniformCreditCode) {
            this.uniformCreditCode = uniformCreditCode;
        }

        public Object getOrgSlogan() {
            return orgSlogan;
        }

        public void setOrgSlogan(Object orgSlogan) {
            this.orgSlogan = orgSlogan;
        }

        /**
         * Returns the stored value uncast; null when never set.
         */
        public Object getOrgIntroduce() {
            return orgIntroduce;
        }

        public void setOrgIntroduce(Object orgIntroduce) {
            this.orgIntroduce = orgIntroduce;
        }

        public Object getOrgHeadName() {
            return orgHeadName;
        }

        public void setOrgHeadName(Object orgHeadName) {
            this.orgHeadName = orgHeadName;
        }

        public Object getOrgHeadIdcard() {
            return orgHeadIdcard;
        }

        public void setOrgHeadIdcard(Object orgHeadIdcard) {
            this.orgHeadIdcard = orgHeadIdcard;
        }

        public Object getOrgHeadPhone() {
            return orgHeadPhone;
        }

        public void setOrgHeadPhone(Object orgHeadPhone) {
            this.orgHeadPhone = orgHeadPhone;
        }

        public Object getOrgLicenseImg() {
            return orgLicenseImg;
        }

        public void setOrgLicenseImg(Object orgLicenseImg) {
            this.orgLicenseImg = orgLicenseImg;
        }

        /**
         * Returns the stored value uncast, so callers must check its type before use.
         */
        public Object getOrgLogoImg() {
            return orgLogoImg;
        }

        public void setOrgLogoImg(Object orgLogoImg) {
            this.orgLogoImg = orgLogoImg;
        }

        public Object getOrgSort() {
            return orgSort;
        }

        public void setOrgSort(Object orgSort) {
            this.orgSort = orgSort;
        }

        public Object getOrgState() {
            return orgState;
        }

        public void setOrgState(Object orgState) {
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
         * Returns whatever was stored; null when never set.
         */
        public Object getBanner() {
            return banner;
        }

        /**
         * Stores the reference given, with no type check.
         */
        public void setBanner(Object banner) {
            this.banner = banner;
        }
    }
}
