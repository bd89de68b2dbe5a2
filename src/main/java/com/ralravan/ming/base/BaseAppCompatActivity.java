/*
 * Gives every screen one start-up order and one network callback path. onCreate stores the
 * application context for toasts, sets the layout from getLayoutId, then runs initView and
 * initData. Subclasses fetch views with get and bind clicks with setOnClick. Each call to net
 * makes a fresh presenter that reports back to this activity, so subclasses override success and
 * tell replies apart by serial number.
 */
package com.ralravan.ming.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralravan.ming.base.mvp.model.BaseModel;
import com.ralravan.ming.base.mvp.presenter.BasePresenter;
import com.ralravan.ming.base.mvp.presenter.BasePresenterImpl;
import com.ralravan.ming.base.utils.Logger;
import com.ralravan.ming.base.utils.ToastUtils;

/**
 * Activity 基类：setContentView(getLayoutId()) 后依次调用 initView()、initData()
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements BaseModel.CallBackListener<Object> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the subclass hooks so that toast calls inside initView or initData already
        // have a context.
        ToastUtils.init(getApplicationContext());
        // Must come before initView, because get and setOnClick look up views in this layout.
        setContentView(getLayoutId());
        initView();
        initData();
    }

    public abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected <T extends View> T get(int id) {
        return (T) findViewById(id);
    }

    /**
     * Ids that are not in the layout are skipped instead of failing.
     */
    protected void setOnClick(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    protected void toast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * @param showLoading 请求期间是否显示加载框
     */
    protected BasePresenter net(boolean showLoading, boolean unused) {
        // The activity is both the dialog context and the listener, so replies reach success or
        // fail with the serial the caller chose.
        return new BasePresenterImpl(this, showLoading, this);
    }

    @Override
    public void success(int serial, String result) {
    }

    @Override
    public void successBean(int serial, Object data) {
    }

    @Override
    public void fail(int serial, String error) {
        // Logs under the subclass's simple name, so the log shows which screen made the failed
        // request.
        Logger.e(getClass().getSimpleName(), error);
    }
}
