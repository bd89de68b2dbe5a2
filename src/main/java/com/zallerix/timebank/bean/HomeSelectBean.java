/*
 * Holds one page of help requests. The outer object carries the result code and a data object,
 * data holds rows, and each row describes one request: image, contact, distance, service times,
 * title, content, the serviceKfbStr value and service types. Every value except id is kept as text
 * or a list of text, so display code can show it without conversion.
 */
package com.zallerix.timebank.bean;

import java.util.List;

/**
 * Reply of welfare/selectPublicProject: one page of help requests in data.rows.
 */
public class HomeSelectBean {

    /**
     * The result code is a string, so it is compared as text rather than as a number.
     */
    private String code;
    /**
     * Null when the reply has no data object, so check it before calling getRows.
     */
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
     * One page.
     */
    public static class DataBean {

        /**
         * Holds only the rows of the current page, and may be null if the reply leaves it out.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One help request. id is a primitive int because it goes into an Intent extra read
         * with getIntExtra.
         */
        public static class RowsBean {

            /**
             * If the reply has no id, the field keeps the int default 0, which cannot be told
             * apart from a real id of 0.
             */
            private int id;
            /**
             * An image path as sent, with no host added here.
             */
            private String firstImage;
            private String contactSexIcon;
            private String contact;
            private String contactAge;
            /**
             * The distance is kept as sent, without parsing.
             */
            private String distanceKM;
            /**
             * This start value and the end value below are both kept as text.
             */
            private String servicePointStr;
            private String servicePointEndStr;
            private String serviceTitle;
            private String serviceContent;
            /**
             * Kept as text, exactly as sent.
             */
            private String serviceKfbStr;
            /**
             * Null when the reply has no such field, and an empty list when the reply sends an
             * empty array.
             */
            private List<String> serviceTypeArray;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getFirstImage() {
                return firstImage;
            }

            public void setFirstImage(String firstImage) {
                this.firstImage = firstImage;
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

            public String getDistanceKM() {
                return distanceKM;
            }

            public void setDistanceKM(String distanceKM) {
                this.distanceKM = distanceKM;
            }

            public String getServicePointStr() {
                return servicePointStr;
            }

            public void setServicePointStr(String servicePointStr) {
                this.servicePointStr = servicePointStr;
            }

            public String getServicePointEndStr() {
                return servicePointEndStr;
            }

            public void setServicePointEndStr(String servicePointEndStr) {
                this.servicePointEndStr = servicePointEndStr;
            }

            public String getServiceTitle() {
                return serviceTitle;
            }

            public void setServiceTitle(String serviceTitle) {
                this.serviceTitle = serviceTitle;
            }

            public String getServiceContent() {
                return serviceContent;
            }

            public void setServiceContent(String serviceContent) {
                this.serviceContent = serviceContent;
            }

            public String getServiceKfbStr() {
                return serviceKfbStr;
            }

            public void setServiceKfbStr(String serviceKfbStr) {
                this.serviceKfbStr = serviceKfbStr;
            }

            public List<String> getServiceTypeArray() {
                return serviceTypeArray;
            }

            public void setServiceTypeArray(List<String> serviceTypeArray) {
                this.serviceTypeArray = serviceTypeArray;
            }
        }
    }
}
