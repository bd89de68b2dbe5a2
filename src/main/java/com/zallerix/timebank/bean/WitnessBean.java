package com.zallerix.timebank.bean;

import java.util.List;

/**
 * Reply of api/batchUpload (uploaded files) and of the code-only timedeal/witness.
 */
public class WitnessBean {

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
     * One uploaded file: its path on the server.
     */
    public static class DataBean {

        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
