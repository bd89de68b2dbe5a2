package com.zallerix.timebank.bean;

/**
 * Reply of center/fillUserInfo (fill in basic info): code only. The screens build it with new
 * and never parse the reply into it.
 */
public class MyInformationBean {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
