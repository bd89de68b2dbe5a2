/*
 * Opens a fixed donation page in a WebView and keeps every link it follows inside that view.
 * initView binds the view; initData installs the client, loads the page and enables JavaScript and
 * DOM storage.
 */
package com.zallerix.timebank.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.zallerix.timebank.R;

/**
 * 爱心捐赠
 */

public class DonateActivity extends BaseAppCompatActivity {

    private String url = "https://ssl.gongyi.qq.com/m/weixin/detail.htm?showwxpaytitle=1&pid=202115&et=wx_wallet&gt=m_qita&ADTAG=idx.m.m_qita&bid=&pt=";
    private WebView donate_webview;

    @Override
    protected void initView() {
        donate_webview = (WebView) get(R.id.donate_webview);
    }

    @Override
    protected void initData() {
        donate_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL goes back to loadUrl, whatever its scheme, so no link is handed to
                // another app.
                view.loadUrl(url);
                return true;
            }
        });
        donate_webview.loadUrl(url);
        donate_webview.getSettings().setJavaScriptEnabled(true);
        donate_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
        donate_webview.getSettings().setDomStorageEnabled(true);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_donate;
    }
}
