/*
 * Holds the detail reply for one help request: a code, a DataBean with the request fields, and a
 * nested UserInfoBean for the publisher. No accessor checks or converts anything, so times, hours,
 * age and KFB stay as the strings they were set to. contactSex is the one int code in the request,
 * and unset ints read as 0. For contactSex that 0 is indistinguishable from a real female value.
 * Callers reach the publisher through getData().getUserInfo(), and either step can return null.
 */
package com.zallerix.timebank.bean;

import java.util.List;

/**
 * Reply of welfare/selectPublicProjectDetail: one help request and its publisher.
 */
public class ParticularsBean {

    private String code;
    /**
     * May be null; check it before reading the request or its publisher.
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
     * The help request. contactSex is 0 for female and 1 for male.
     */
    public static class DataBean {

        private int id;
        private String serviceTitle;
        private String serviceTypeStr;
        /**
         * Start and end points are kept as separate strings; nothing here checks that start comes
         * before end.
         */
        private String servicePointStr;
        private String servicePointEndStr;
        /**
         * Text, not a number, so it must be parsed before any arithmetic.
         */
        private String serviceHour;
        private String serviceLocation;
        private String contact;
        /**
         * An int defaulting to 0, so a request that never sets it reads as female; values outside
         * 0 and 1 are stored unchecked.
         */
        private int contactSex;
        private String contactAge;
        /**
         * Stored as given, with no format check on the number.
         */
        private String contactPhone;
        private String serviceContent;
        /**
         * Text like serviceHour, so parse it before comparing it with a balance.
         */
        private String serviceKfb;
        /**
         * The image list is kept by reference, and it is null rather than empty when never set.
         */
        private List<String> welfareImageArray;
        /**
         * Null when never set, so getUserInfo().getId() needs a guard first.
         */
        private UserInfoBean userInfo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getServiceTitle() {
            return serviceTitle;
        }

        public void setServiceTitle(String serviceTitle) {
            this.serviceTitle = serviceTitle;
        }

        public String getServiceTypeStr() {
            return serviceTypeStr;
        }

        public void setServiceTypeStr(String serviceTypeStr) {
            this.serviceTypeStr = serviceTypeStr;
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

        public String getServiceHour() {
            return serviceHour;
        }

        public void setServiceHour(String serviceHour) {
            this.serviceHour = serviceHour;
        }

        public String getServiceLocation() {
            return serviceLocation;
        }

        public void setServiceLocation(String serviceLocation) {
            this.serviceLocation = serviceLocation;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public int getContactSex() {
            return contactSex;
        }

        public void setContactSex(int contactSex) {
            this.contactSex = contactSex;
        }

        public String getContactAge() {
            return contactAge;
        }

        public void setContactAge(String contactAge) {
            this.contactAge = contactAge;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getServiceContent() {
            return serviceContent;
        }

        public void setServiceContent(String serviceContent) {
            this.serviceContent = serviceContent;
        }

        public String getServiceKfb() {
            return serviceKfb;
        }

        public void setServiceKfb(String serviceKfb) {
            this.serviceKfb = serviceKfb;
        }

        public List<String> getWelfareImageArray() {
            return welfareImageArray;
        }

        public void setWelfareImageArray(List<String> welfareImageArray) {
            this.welfareImageArray = welfareImageArray;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * The publisher; id is compared with the int pref userId.
         */
        public static class UserInfoBean {

            /**
             * An int defaulting to 0; an unset publisher id compares equal to any stored pref
             * value of 0.
             */
            private int id;
            private String icon;
            private String realName;
            /**
             * Age is text, as in MemberBean, so it needs parsing before any numeric comparison.
             */
            private String userAge;
            private String personalSignature;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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

            public String getUserAge() {
                return userAge;
            }

            public void setUserAge(String userAge) {
                this.userAge = userAge;
            }

            public String getPersonalSignature() {
                return personalSignature;
            }

            public void setPersonalSignature(String personalSignature) {
                this.personalSignature = personalSignature;
            }
        }
    }
}
