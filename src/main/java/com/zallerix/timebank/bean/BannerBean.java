package com.zallerix.timebank.bean;

import java.util.List;

/**
 * Reply of banner/selectBanner: data is the list of banner images.
 */
public class BannerBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One banner; imagePath is a path the caller puts a host in front of.
     */
    public static class DataBean {

        private String imagePath;

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
