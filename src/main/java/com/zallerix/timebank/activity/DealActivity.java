/*
 * Shows the user's wallet page in a WebView, with the mobile number saved in shared preferences
 * passed as the tel query parameter. initView binds the view; initData then builds the address,
 * installs the link handling and loads the page. Web links stay inside the view and other schemes
 * go to the system.
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.zallerix.timebank.R;

/**
 * 交易
 */

public class DealActivity extends BaseAppCompatActivity {

    private WebView deal_webview;
    private String url;
    private String mobile;

    @Override
    protected void initView() {
        deal_webview = (WebView) get(R.id.deal_webview);
    }

    @Override
    protected void initData() {
        // The number is read again each time initData runs and is appended without URL encoding.
        mobile = SharedPreUtils.getString(this, "mobile");
        url = "http://test.wallet.example/index.php/index/index/my_wallet?tel=" + mobile;
        final WebViewClient system = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for http and https leaves them to the WebView; any other scheme
                // goes to an ACTION_VIEW intent. True is returned either way, so a link that no
                // app can open is dropped rather than loaded.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Otherwise allow the OS to handle it
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    return true;
                }
                return true;
            }
        };
        deal_webview.setWebViewClient(system);
        deal_webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This client replaces the one above, so it hands non-web links to that one
                if (system.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                // Loads the link in this same view and returns true, so web pages never leave the
                // activity.
                view.loadUrl(url);
                return true;
            }
        });
        deal_webview.loadUrl(url);
        deal_webview.getSettings().setJavaScriptEnabled(true);
        deal_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
        deal_webview.getSettings().setDomStorageEnabled(true);
    }




    @Override
    public int getLayoutId() {
        return R.layout.activity_deal;
    }
}
