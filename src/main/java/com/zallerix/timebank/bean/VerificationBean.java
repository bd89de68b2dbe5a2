package com.zallerix.timebank.bean;

/**
 * Reply of the order code calls (timedeal/userGet{Start,End}ValidateCode,
 * volunteerPutStartValidateCode, volunteerEndService): msg, and data the 4-digit code.
 */
public class VerificationBean {

    private String code;
    private String msg;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
