package com.zallerix.timebank.bean;

/**
 * Reply that only carries a code ("0000" = success); parses the many code-only replies.
 */
public class AppBean {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
