/*
 * Sends HTTP requests and hands the body text back to a listener. The get, post, put and delete
 * methods turn the argument map into string parameters, build the call through service(), and pass
 * it to request. request may show a progress dialog, reads the body on an IO thread, then on the
 * main thread closes the dialog and calls success or fail with the caller's serial number. All
 * instances share one OkHttpClient and one header map.
 */
package com.ralravan.ming.base.mvp.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.ralravan.ming.base.model.Api;
import com.ralravan.ming.base.net.HttpService;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求：经 HttpService 发出，结果在主线程交给 CallBackListener
 */
public class BaseModelImpl implements BaseModel {
    /**
     * One client serves every request, so all models and uploads share its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Nothing in this class adds entries. The same map object is passed as headers with every verb
     * call.
     */
    private static final Map<String, String> HEADERS = new HashMap<>();
    private final Context context;
    /**
     * Takes effect only when context is an Activity; see request.
     */
    private final boolean showLoading;

    public BaseModelImpl(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    /**
     * 系统属性 timebank.base.url 可把服务地址指向别处，默认 Api.BASE_URL
     */
    public static HttpService service() {
        // A new Retrofit and HttpService are built on each call; only the client is reused.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("timebank.base.url", Api.BASE_URL))
                .client(CLIENT)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(HttpService.class);
    }

    @Override
    public void delete(int serial, String url, Map<String, ?> map, CallBackListener callBackListener) {
        // The serial plays no part in the HTTP call. It is only echoed back to the listener so
        // that one listener can tell replies apart.
        request(serial, service().delete(url, HEADERS, params(map)), callBackListener);
    }

    @Override
    public void put(int serial, String url, Map<String, ?> map, CallBackListener callBackListener) {
        request(serial, service().put(url, HEADERS, params(map)), callBackListener);
    }

    @Override
    public void post(int serial, String url, Map<String, ?> map, CallBackListener callBackListener) {
        request(serial, service().post(url, HEADERS, params(map)), callBackListener);
    }

    @Override
    public void get(int serial, String url, Map<String, ?> map, CallBackListener callBackListener) {
        request(serial, service().get(url, HEADERS, params(map)), callBackListener);
    }

    /**
     * 参数一律转成字符串，null 的 map 不发参数，null 值略去
     */
    private static Map<String, String> params(Map<String, ?> map) {
        // Example: {"page": 1, "key": null} becomes {"page": "1"}, and a null map gives an empty
        // map.
        Map<String, String> params = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return params;
    }

    /**
     * ProgressDialog.show runs on the calling thread before subscribing. The serial comes back
     * unchanged in whichever callback fires, and only success and fail are ever called.
     */
    public void request(final int serial, Observable<ResponseBody> observable, final CallBackListener listener) {
        //转菊花
        final ProgressDialog dialog = showLoading && context instanceof Activity
                ? ProgressDialog.show(context, null, "加载中...") : null;
        // The network call and body.string run on an IO thread. Only the callbacks move to the
        // main thread, so listeners can touch views.
        observable.subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody body) throws Exception {
                        return body.string();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) {
                        // The dialog is closed before the listener runs, in both branches, so a
                        // listener that opens another screen does not leave it showing.
                        dismiss(dialog);
                        listener.success(serial, result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        dismiss(dialog);
                        // String.valueOf turns a null message into the text "null", so fail never
                        // receives null.
                        listener.fail(serial, String.valueOf(throwable.getMessage()));
                    }
                });
    }

    private static void dismiss(ProgressDialog dialog) {
        // The isShowing check skips a dialog that is already closed, and a null dialog means
        // loading was not requested.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
