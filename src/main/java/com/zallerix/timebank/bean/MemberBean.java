/*
 * Holds a member-profile reply: a code plus one DataBean, which itself nests a UserDetailBean.
 * Every accessor is a bare get or set, so each level can be null independently. Reading the audit
 * state means walking getData(), then getUserDetail(), then getVolunteerAuditState(), with a null
 * check at each of the first two steps. Numeric fields default to 0 and online defaults to false
 * when a reply leaves them out.
 */
package com.zallerix.timebank.bean;

import java.util.List;

/**
 * Reply of center/selectUser: a member profile (own profile or a volunteer's), with level, KFB and volunteer state.
 */
public class MemberBean {

    private String code;
    /**
     * May be null; check it before reading any profile field.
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
     * The user; specialSkillArray holds a volunteer's skills.
     */
    public static class DataBean {

        private String idCard;
        private String realName;
        private String sex;
        private String mobile;
        private String nowLiveAddress;
        /**
         * A primitive, so a profile that never set it reads as offline.
         */
        private boolean online;
        private String icon;
        /**
         * Age is text here, so numeric comparisons need parsing first.
         */
        private String userAge;
        private String personalSignature;
        /**
         * Stored and returned by reference with no copy; null when never set, and no empty list is
         * substituted.
         */
        private List<String> specialSkillArray;
        /**
         * Level, KFB balance and volunteer code are ints that default to 0, so an unset value
         * reads as 0.
         */
        private int volunteerLevel;
        private int userKfb;
        private int volunteerCode;
        /**
         * A nested object that can be null even when the rest of the profile is filled in.
         */
        private UserDetailBean userDetail;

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

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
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

        public List<String> getSpecialSkillArray() {
            return specialSkillArray;
        }

        public void setSpecialSkillArray(List<String> specialSkillArray) {
            this.specialSkillArray = specialSkillArray;
        }

        public int getVolunteerLevel() {
            return volunteerLevel;
        }

        public void setVolunteerLevel(int volunteerLevel) {
            this.volunteerLevel = volunteerLevel;
        }

        public int getUserKfb() {
            return userKfb;
        }

        public void setUserKfb(int userKfb) {
            this.userKfb = userKfb;
        }

        public int getVolunteerCode() {
            return volunteerCode;
        }

        public void setVolunteerCode(int volunteerCode) {
            this.volunteerCode = volunteerCode;
        }

        public UserDetailBean getUserDetail() {
            return userDetail;
        }

        public void setUserDetail(UserDetailBean userDetail) {
            this.userDetail = userDetail;
        }

        /**
         * Volunteer details; volunteerAuditState is stored as an int pref.
         */
        public static class UserDetailBean {

            /**
             * Defaults to 0 when never set, which looks the same as a real state of 0.
             */
            private int volunteerAuditState;

            public int getVolunteerAuditState() {
                return volunteerAuditState;
            }

            public void setVolunteerAuditState(int volunteerAuditState) {
                this.volunteerAuditState = volunteerAuditState;
            }
        }
    }
}
