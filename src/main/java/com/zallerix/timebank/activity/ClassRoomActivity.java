/*
 * Shows a fixed web page in a WebView, with JavaScript, default caching and DOM storage turned on.
 */
package com.zallerix.timebank.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.zallerix.timebank.R;

public class ClassRoomActivity extends BaseAppCompatActivity {
    private WebView classroom_webview;
    private String url = "https://classroom.example/homepage";

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_room;
    }

    @Override
    protected void initView() {
        classroom_webview = (WebView) get(R.id.classroom_webview);
    }

    @Override
    protected void initData() {
    //设置客户端连接
        classroom_webview.setWebViewClient(new WebViewClient(){
        //链接跳转，都会走这个复写方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView and true is returned, so navigation
                // stays inside this screen instead of handing off to another app.
                view.loadUrl(url);
                return true;
            }
        });
        //加载url
        classroom_webview.loadUrl(url);
        //支持js
        classroom_webview.getSettings().setJavaScriptEnabled(true);
        // 缓存 存储
        //模式设置
        classroom_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持本地存储
        classroom_webview.getSettings().setDomStorageEnabled(true);
    }
}
