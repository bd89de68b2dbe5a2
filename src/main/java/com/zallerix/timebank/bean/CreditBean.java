package com.zallerix.timebank.bean;

/**
 * Reply of volunteer/selectVolunteerInfo: the volunteer's credit level.
 */
public class CreditBean {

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
     * dengji is the level text shown as is.
     */
    public static class DataBean {

        private String dengji;

        public String getDengji() {
            return dengji;
        }

        public void setDengji(String dengji) {
            this.dengji = dengji;
        }
    }
}
