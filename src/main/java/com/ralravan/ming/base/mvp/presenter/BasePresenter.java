/*
 * Presenter-side counterpart of BaseModel's four verbs, with the same serial, url and parameters
 * but no callback argument.
 */
package com.ralravan.ming.base.mvp.presenter;

import java.util.Map;

public interface BasePresenter {
    void delete(int serial, String url, Map<String, ?> params);

    void put(int serial, String url, Map<String, ?> params);

    void post(int serial, String url, Map<String, ?> params);

    void get(int serial, String url, Map<String, ?> params);
}
