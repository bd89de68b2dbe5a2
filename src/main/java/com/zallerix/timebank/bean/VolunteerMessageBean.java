package com.zallerix.timebank.bean;

/**
 * Reply of center/selectUser read for the user's own card: level, KFB and volunteer state.
 */
public class VolunteerMessageBean {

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
     * The user.
     */
    public static class DataBean {

        private String icon;
        private String realName;
        private String personalSignature;
        private int volunteerLevel;
        private int userKfb;
        private int volunteerCode;
        private UserDetailBean userDetail;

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

        public String getPersonalSignature() {
            return personalSignature;
        }

        public void setPersonalSignature(String personalSignature) {
            this.personalSignature = personalSignature;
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
