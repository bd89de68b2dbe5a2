package com.zallerix.timebank.bean;

/**
 * Reply of welfare/addOrUpdatePublicProject (publish a help request): code only.
 */
public class FabuBean {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
