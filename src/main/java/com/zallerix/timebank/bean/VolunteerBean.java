/*
 * Maps one page of the volunteer listing: a status code and a DataBean whose rows list holds one
 * RowsBean per volunteer. Each RowsBean bundles what a list card needs (name, head and logo
 * images, online flag) with what the detail screens show: credit score, number of services and
 * skills. The classes only store values. Paging, parsing and the status check are left to the
 * callers, and every field keeps its Java default until it is set.
 */
package com.zallerix.timebank.bean;

import java.util.List;

/**
 * Reply of volunteer/list: one page of volunteers in data.rows.
 */
public class VolunteerBean {

    /**
     * A String, so callers compare it as text rather than as a number.
     */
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
     * One page.
     */
    public static class DataBean {

        /**
         * Null until set; a page with no volunteers is an empty list only if the reply sends one.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One volunteer. volunteerId, creditScored and numberOfServices are primitive ints
         * because they go into Intent extras read with getIntExtra.
         */
        public static class RowsBean {

            /**
             * Primitive int, so a row without an id reads as 0 rather than null, and 0 cannot be
             * told apart from a real id of 0.
             */
            private int volunteerId;
            private String headImage;
            private String name;
            private String logoImg;
            /**
             * Also primitive, so a volunteer with no score in the reply reads as 0, the same as a
             * real score of 0.
             */
            private int creditScored;
            /**
             * Primitive like the score: missing means 0.
             */
            private int numberOfServices;
            /**
             * Skill names as separate entries, while descriptionOfSkillExpertise below holds free
             * text; null when the reply omits them.
             */
            private List<String> skillExpertise;
            private String descriptionOfSkillExpertise;
            /**
             * Defaults to false, so a row whose reply lacks the flag reads as offline.
             */
            private boolean online;

            public int getVolunteerId() {
                return volunteerId;
            }

            public void setVolunteerId(int volunteerId) {
                this.volunteerId = volunteerId;
            }

            public String getHeadImage() {
                return headImage;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogoImg() {
                return logoImg;
            }

            public void setLogoImg(String logoImg) {
                this.logoImg = logoImg;
            }

            public int getCreditScored() {
                return creditScored;
            }

            public void setCreditScored(int creditScored) {
                this.creditScored = creditScored;
            }

            public int getNumberOfServices() {
                return numberOfServices;
            }

            public void setNumberOfServices(int numberOfServices) {
                this.numberOfServices = numberOfServices;
            }

            public List<String> getSkillExpertise() {
                return skillExpertise;
            }

            public void setSkillExpertise(List<String> skillExpertise) {
                this.skillExpertise = skillExpertise;
            }

            public String getDescriptionOfSkillExpertise() {
                return descriptionOfSkillExpertise;
            }

            public void setDescriptionOfSkillExpertise(String descriptionOfSkillExpertise) {
                this.descriptionOfSkillExpertise = descriptionOfSkillExpertise;
            }

            public boolean isOnline() {
                return online;
            }

            public void setOnline(boolean online) {
                this.online = online;
            }
        }
    }
}
