/*
 * Forwards each verb call to its own BaseModelImpl and adds the listener it was built with, so
 * callers supply only serial, url and parameters.
 */
package com.ralravan.ming.base.mvp.presenter;

import android.content.Context;

import com.ralravan.ming.base.mvp.model.BaseModel;
import com.ralravan.ming.base.mvp.model.BaseModelImpl;

import java.util.Map;

public class BasePresenterImpl implements BasePresenter {
    private final BaseModel model;
    private final BaseModel.CallBackListener listener;

    public BasePresenterImpl(Context context, boolean showLoading, BaseModel.CallBackListener listener) {
        // Each presenter makes its own model, so the context and loading flag are fixed for the
        // presenter's lifetime.
        this.model = new BaseModelImpl(context, showLoading);
        this.listener = listener;
    }

    @Override
    public void delete(int serial, String url, Map<String, ?> params) {
        model.delete(serial, url, params, listener);
    }

    @Override
    public void put(int serial, String url, Map<String, ?> params) {
        model.put(serial, url, params, listener);
    }

    @Override
    public void post(int serial, String url, Map<String, ?> params) {
        model.post(serial, url, params, listener);
    }

    @Override
    public void get(int serial, String url, Map<String, ?> params) {
        model.get(serial, url, params, listener);
    }
}
