/*
 * Holds an activity-detail reply: code, msg and one DataBean with the activity text, an image
 * string, an entered flag and a list of ListBean entries. The accessors only store and return
 * values, so the list and nested beans are shared by reference and can be null. A screen drawing
 * the heads must null-check both data and list before looping.
 */
package com.zallerix.timebank.bean;

import java.util.List;

/**
 * Replies of the organisation activity detail screen: the activity, whether the user
 * has entered it, and the heads of the users who entered.
 */
public class OrganActivityDetailRvBean {

    private String code;
    private String msg;
    /**
     * Null when never set; check it before reading the activity fields.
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

    /**
     * The activity; list holds the users who entered.
     */
    public static class DataBean {

        private String activityTitle;
        private String activitySubtitle;
        private String activityImage;
        private String activityContent;
        /**
         * A primitive that reads false until set, so "not entered" is also what an unset reply
         * shows.
         */
        private boolean entered;
        /**
         * Stored by reference with no copy; null when never set, and an empty list means nobody
         * has entered yet.
         */
        private List<ListBean> list;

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

        public String getActivityImage() {
            return activityImage;
        }

        public void setActivityImage(String activityImage) {
            this.activityImage = activityImage;
        }

        public String getActivityContent() {
            return activityContent;
        }

        public void setActivityContent(String activityContent) {
            this.activityContent = activityContent;
        }

        public boolean isEntered() {
            return entered;
        }

        public void setEntered(boolean entered) {
            this.entered = entered;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One user who entered; userHeadImg is a path.
         */
        public static class ListBean {

            /**
             * Kept as a plain string with no prefix added, so a caller that needs a full address
             * has to build it.
             */
            private String userHeadImg;

            public String getUserHeadImg() {
                return userHeadImg;
            }

            public void setUserHeadImg(String userHeadImg) {
                this.userHeadImg = userHeadImg;
            }
        }
    }
}
