package com.zallerix.timebank.bean;

/**
 * Reply of orcRead: the ID card number read from the photo.
 */
public class OCRBean {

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
     * num is the ID card number, null when nothing was read.
     */
    public static class DataBean {

        private String num;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
