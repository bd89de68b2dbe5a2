/*
 * Maps an organisation's activity list: a status code and a flat list of DataBean entries, each
 * holding an activity's id, image path, title and subtitle. Unlike the paged replies, data is the
 * list itself with no page wrapper around it, so callers loop over getData() directly.
 */
package com.zallerix.timebank.bean;

import java.util.List;

/**
 * Reply of volunteerOrg/activity/findActivityList: an organisation's activities.
 */
public class VolunteerOrganActivityListBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One activity; activityImage is a path.
     */
    public static class DataBean {

        /**
         * Primitive int, so an entry without an id reads as 0.
         */
        private int id;
        /**
         * Null when the activity has no image in the reply.
         */
        private String activityImage;
        private String activityTitle;
        private String activitySubtitle;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getActivityImage() {
            return activityImage;
        }

        public void setActivityImage(String activityImage) {
            this.activityImage = activityImage;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public void setActivityTitle(String activityTitle) {
            this.activityTitle = activityTitle;
        }

        public String getActivitySubtitle() {
            return activitySubtitle;
        }

        public void setActivitySubtitle(String activitySubtitle) {
            this.activitySubtitle = activitySubtitle;
        }
    }
}
