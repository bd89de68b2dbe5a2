/*
 * Displays a remote community page in a WebView and keeps link navigation inside the view instead
 * of handing it to an outside browser. initData installs the client, starts loading the page, then
 * enables JavaScript and DOM storage and uses the default cache mode.
 */
package com.zallerix.timebank.fragment;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralravan.ming.base.BaseFragment;
import com.zallerix.timebank.R;

public class SecondFragment extends BaseFragment {

	private WebView community_webview;

	private String url = "http://shop.example/app/index.php?i=2&c=entry&m=ewei_shopv2&do=mobile&r=sns.board&recommend=recommend";


	@Override
	protected void initView(View view) {
		community_webview = (WebView) get(R.id.community_webview);
	}

	@Override
	protected void initData() {

		//覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
		community_webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
				view.loadUrl(url);
				// Returning true tells the WebView that the link was handled here, since it was
				// just loaded into the same view.
				return true;
			}
		});

		community_webview.loadUrl(url);

		//允许js代码
		community_webview.getSettings().setJavaScriptEnabled(true);

		//允许让网页存储数据
		community_webview.getSettings().setDomStorageEnabled(true);

		// 开启Application H5 Caches 功能
		community_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

	}

	public int getLayoutId() {
		return R.layout.second_fragment;
	}

}
