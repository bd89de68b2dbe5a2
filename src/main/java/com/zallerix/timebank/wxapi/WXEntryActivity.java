/*
 * Receives the WeChat SDK callback after a sign-in attempt and turns it into an openid, nickname
 * and avatar. initData hands the launching Intent to the SDK, which calls onResp. A successful
 * auth response starts request 0 to exchange the code for a token, and that reply starts request 1
 * for the user info. Request 1's reply opens WxchatPhonoActivity with those three values and
 * closes this screen. Any failure shows a toast and finishes.
 */
package com.zallerix.timebank.wxapi;

import android.content.Intent;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zallerix.timebank.R;
import com.zallerix.timebank.activity.WxchatPhonoActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信登录回调：用 code 换 access_token 和 openid，再取昵称和头像，交给绑定手机号页面
 */
public class WXEntryActivity extends BaseAppCompatActivity implements IWXAPIEventHandler {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_entry;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // If the Intent is not a WeChat callback, the SDK does not handle it and the screen closes
        // at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a successful sign-in response goes on; a cancelled or denied one, or any other
        // response type, closes the screen.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            Map<String, String> map = new HashMap<>();
            map.put("appid", APP_ID);
            map.put("secret", APP_SECRET);
            map.put("code", ((SendAuth.Resp) baseResp).code);
            map.put("grant_type", "authorization_code");
            // Request id 0 marks the token exchange in success; the app id, secret and one-time
            // code go with it.
            net(false, false).get(0, wechatUrl() + "sns/oauth2/access_token", map);
        } else {
            finish();
        }
    }

    /**
     * 微信登录服务地址，系统属性 timebank.wechat.url 可指向别处
     */
    private static String wechatUrl() {
        // Defaults to WeChat's public API host; the trailing slash lets the paths be appended
        // directly.
        return System.getProperty("timebank.wechat.url", "https://api.weixin.qq.com/");
    }

    @Override
    public void success(int id, String result) {
        super.success(id, result);
        // Both replies are parsed the same way before the id is checked, so the openid test below
        // covers either step.
        JsonObject json = new JsonParser().parse(result).getAsJsonObject();
        // 出错时只有 errcode、errmsg
        if (!json.has("openid")) {
            toast("微信登录失败");
            finish();
            return;
        }
        // Separate ifs, not else: each request id matches exactly one of the two branches.
        if (id == 0) {
            Map<String, String> map = new HashMap<>();
            map.put("access_token", json.get("access_token").getAsString());
            map.put("openid", json.get("openid").getAsString());
            // Request id 1 marks the user-info call; it reuses the token and openid from the first
            // reply.
            net(false, false).get(1, wechatUrl() + "sns/userinfo", map);
        }
        if (id == 1) {
            Intent intent = new Intent(this, WxchatPhonoActivity.class);
            intent.putExtra("openid", json.get("openid").getAsString());
            intent.putExtra("nickName", json.get("nickname").getAsString());
            intent.putExtra("headimgurl", json.get("headimgurl").getAsString());
            startActivity(intent);
            // Finishing after starting the next screen leaves no blank activity on the back stack.
            finish();
        }
    }

    @Override
    public void fail(int id, String error) {
        super.fail(id, error);
        // A network failure of either request ends the sign-in the same way as a bad reply.
        toast("微信登录失败");
        finish();
    }
}
