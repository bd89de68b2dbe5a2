/*
 * Declares the model-side request contract. Each HTTP verb takes a caller-chosen serial, a path
 * and a parameter map, and reports the outcome through CallBackListener, echoing that serial.
 */
package com.ralravan.ming.base.mvp.model;

import java.util.Map;

public interface BaseModel {
    void delete(int serial, String url, Map<String, ?> map, CallBackListener callBackListener);

    void put(int serial, String url, Map<String, ?> map, CallBackListener callBackListener);

    void post(int serial, String url, Map<String, ?> map, CallBackListener callBackListener);

    void get(int serial, String url, Map<String, ?> map, CallBackListener callBackListener);

    /**
     * The methods above take the raw listener type, so T is unchecked there.
     */
    interface CallBackListener<T> {
        public void success(int serial, String result);

        public void successBean(int serial, T data);

        public void fail(int serial, String error);
    }
}
