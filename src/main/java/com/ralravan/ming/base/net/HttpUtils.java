/*
 * Uploads one or more image files in a single multipart request. The chained setters store the
 * loading flag, context, url and paths. result builds one part per path, sends them through
 * HttpService.uploadMorePic, and maps the model's callbacks onto the simpler HttpListener.
 */
package com.ralravan.ming.base.net;

import android.content.Context;

import com.ralravan.ming.base.mvp.model.BaseModel;
import com.ralravan.ming.base.mvp.model.BaseModelImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 多图上传：new HttpUtils().isShowLoading(b).setContext(ctx).uploadMorePic(url, paths).result(listener)
 */
public class HttpUtils {
    private boolean showLoading;
    private Context context;
    private String url;
    private List<String> paths;

    public HttpUtils isShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public HttpUtils setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * url and paths must be set here or through uploadMorePics before result is called, because
     * result iterates paths.
     */
    public HttpUtils uploadMorePic(String url, List<String> paths) {
        this.url = url;
        this.paths = paths;
        return this;
    }

    public HttpUtils uploadMorePics(String url, String path) {
        // Wraps the single path in a one-element list.
        return uploadMorePic(url, Collections.singletonList(path));
    }

    /**
     * 每个文件一个 "file" 部分，结果在主线程回调
     */
    public void result(final HttpListener listener) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            parts.add(MultipartBody.Part.createFormData("file", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file)));
        }
        // The serial is fixed at 0 because this listener serves only this one request.
        new BaseModelImpl(context, showLoading).request(0, BaseModelImpl.service().uploadMorePic(url, parts),
                new BaseModel.CallBackListener<Object>() {
                    @Override
                    public void success(int serial, String result) {
                        listener.success(result);
                    }

                    @Override
                    public void successBean(int serial, Object data) {
                    }

                    @Override
                    public void fail(int serial, String error) {
                        listener.fail(error);
                    }
                });
    }

    public interface HttpListener {
        void success(String result);

        void fail(String error);
    }
}
