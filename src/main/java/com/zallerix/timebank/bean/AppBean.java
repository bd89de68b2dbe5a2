package com.zallerix.timebank.bean;

/**
 * Reply that only carries a code ("0000" = success) and a message; parses the many code-only replies.
 */
public class AppBean {

    private String code;
    private String msg;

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
}
