/*
 * Holds one server response for a list of organizations: a status code and a message as strings,
 * plus a list of entries. Each entry keeps its id as int and its name, introduction and logo path
 * as String, while every other field is Object, so any value or null is kept as given.
 * VolunteerOrganizationAdapter reads the id, name, introduction and logo path of these entries to
 * fill its rows and open the details screen. Every accessor stores or returns its field directly,
 * with no checks.
 */
package com.zallerix.timebank.bean;

import java.util.List;

public class VolunteerOrganBean {

    /**
     * Kept as text, so a numeric status must be compared as a string.
     */
    private String code;
    private String msg;
    /**
     * Null until setData runs; the getter hands back the stored list itself, so edits through it
     * change this response.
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
         * Primitive, so it reads 0 when never set; the adapter turns it into the "orgId" extra of
         * the details screen.
         */
        private int id;
        /**
         * Declared as Object, like most fields below, so a caller must check the runtime type
         * before casting.
         */
        private Object loggedUserId;
        private String orgName;
        private Object orgAddress;
        private Object orgAddressDetail;
        private Object orgType;
        private Object orgNumber;
        private Object uniformCreditCode;
        private Object orgSlogan;
        /**
         * The adapter shows this as the second text line of a row.
         */
        private String orgIntroduce;
        private Object orgHeadName;
        private Object orgHeadIdcard;
        private Object orgHeadPhone;
        private Object orgLicenseImg;
        /**
         * A path the adapter appends to its image host prefix, not a full address.
         */
        private String orgLogoImg;
        private Object orgSort;
        private Object orgState;
        private Object reasonRejection;
        private Object orgOfficeImgArray;
        /**
         * Here banner stays Object, while VolunteerOrganDetailsBean types it as a list of strings.
         */
        private Object banner;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Returns the stored value uncast; null when never set.
         */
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

        public String getOrgIntroduce() {
            return orgIntroduce;
        }

        public void setOrgIntroduce(String orgIntroduce) {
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
         * Read by onBindViewHolder on every bind, so a null here yields a request path ending in
         * "null".
         */
        public String getOrgLogoImg() {
            return orgLogoImg;
        }

        public void setOrgLogoImg(String orgLogoImg) {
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
         * Returns whatever was stored, with no cast; callers decide its type.
         */
        public Object getBanner() {
            return banner;
        }

        public void setBanner(Object banner) {
            this.banner = banner;
        }
    }
}
