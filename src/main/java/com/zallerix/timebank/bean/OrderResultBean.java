package com.zallerix.timebank.bean;

/**
 * Reply of timedeal/addOrder (take a help request): code only.
 */
public class OrderResultBean {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
