/*
 * Shows a fixed web page inside the app in a single WebView, keeping followed links inside that
 * view instead of handing them to an external browser.
 */
package com.zallerix.timebank.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.zallerix.timebank.R;

public class RehabilitationCentreActivity extends BaseAppCompatActivity {
    private WebView web_view;
    public String url = "http://rehab.example";
    @Override
    protected void initView() {
        web_view = (WebView) get(R.id.web_view);
    }

    @Override
    protected void initData() {
        //体验中心
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // Loads the url field, which is public and so may be replaced before initData runs; the
        // JavaScript, cache and DOM storage settings are applied after this call starts.
        web_view.loadUrl(url);
        web_view.getSettings().setJavaScriptEnabled(true);
        //设置支持离线缓存
        //设置缓存模式
        //使用默认缓存方案
        web_view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        web_view.getSettings().setDomStorageEnabled(true);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rehabilitation_centre;
    }

}
