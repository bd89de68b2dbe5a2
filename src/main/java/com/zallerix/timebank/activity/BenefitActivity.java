/*
 * Shows a fixed web page in an embedded WebView and keeps link navigation inside that view.
 */
package com.zallerix.timebank.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.zallerix.timebank.R;

public class BenefitActivity extends BaseAppCompatActivity {

    private WebView benefit_webview;
    private String url ="http://m.shop.example/mall/index";

    @Override
    protected void initView() {
        benefit_webview =(WebView) get(R.id.benefit_webview);
    }

    @Override
    protected void initData() {
        // Loading the clicked URL and returning true keeps every link inside this WebView instead
        // of handing it to another app.
        benefit_webview.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法，当用户再点击超链接的时候，可以让WbeView响应点击事件
                view.loadUrl(url);
                return true;
            }
        });
        // The page is requested before JavaScript, default caching and DOM storage are switched on
        // below.
        benefit_webview.loadUrl(url);
        //启用javascript
        benefit_webview.getSettings().setJavaScriptEnabled(true);
        //应用可以有缓存
        //设置缓存模式
        benefit_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //开启DOM storage API 功能
        benefit_webview.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_benefit;
    }
}
