package com.zallerix.timebank.bean;

/**
 * Reply of volunteer/selectVolunteerNumberOfService: data is the number of services.
 */
public class ServiceTimesBean {

    private String code;
    private int data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
