package com.zallerix.timebank.bean;

/**
 * Reply of dictionary/selectFactorBy: data is the KFB a request costs.
 */
public class KfbBean {

    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
