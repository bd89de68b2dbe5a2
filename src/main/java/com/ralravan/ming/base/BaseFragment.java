/*
 * Fragment version of the activity base. onCreateView stores the application context for toasts,
 * inflates getLayoutId into root, runs initView(root) and then initData, and returns root. View
 * lookups and click binding search the stored root. net builds a presenter that reports replies to
 * this fragment's success and fail.
 */
package com.ralravan.ming.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralravan.ming.base.mvp.model.BaseModel;
import com.ralravan.ming.base.mvp.presenter.BasePresenter;
import com.ralravan.ming.base.mvp.presenter.BasePresenterImpl;
import com.ralravan.ming.base.utils.Logger;
import com.ralravan.ming.base.utils.ToastUtils;

/**
 * Fragment 基类：加载 getLayoutId() 后依次调用 initView(root)、initData()
 */
public abstract class BaseFragment extends Fragment implements BaseModel.CallBackListener<Object> {
    /**
     * Set only in onCreateView. get and setOnClick depend on it, so they can be used from initView
     * onward.
     */
    private View root;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ToastUtils.init(inflater.getContext().getApplicationContext());
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        root = inflater.inflate(getLayoutId(), container, false);
        initView(root);
        initData();
        return root;
    }

    public abstract int getLayoutId();

    protected abstract void initView(View root);

    protected abstract void initData();

    protected <T extends View> T get(int id) {
        return (T) root.findViewById(id);
    }

    protected void setOnClick(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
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
        // The host activity is the dialog context. If the fragment is detached, getActivity gives
        // null, which fails the Activity check in BaseModelImpl.request, so no loading dialog is
        // shown.
        return new BasePresenterImpl(getActivity(), showLoading, this);
    }

    @Override
    public void success(int serial, String result) {
    }

    @Override
    public void successBean(int serial, Object data) {
    }

    @Override
    public void fail(int serial, String error) {
        // Logs under the subclass's simple name, so failures can be traced to the fragment that
        // made the request.
        Logger.e(getClass().getSimpleName(), error);
    }
}
