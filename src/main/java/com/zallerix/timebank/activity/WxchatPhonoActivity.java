/*
 * Collects a phone number for an account whose openid, nickName and headimgurl arrive as Intent
 * extras, and asks the server to bind them through androidAndIosBandOldPhone. initView reads the
 * extras and finds the views. initData wires the back and submit clicks plus a watcher that swaps
 * the submit button background. success handles the reply tagged with request code 0: a 0000 reply
 * saves the returned user fields with SharedPreUtils and closes the screen, and a 3000 reply opens
 * WxchatRegisterActivity with the same values.
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.ralravan.ming.base.utils.Utils;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.WechatLoginBean;

import java.util.HashMap;
import java.util.Map;

public class WxchatPhonoActivity extends BaseAppCompatActivity{
    private EditText wechat_phono_phono;
    private Button wechat_phono_button;
    private String openid;
    private String headimgurl;
    private String nickName;
    /**
     * Last submitted number, kept in a field so success can pass it on to the registration screen.
     */
    private String phone;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        openid = intent.getStringExtra("openid");
        nickName = intent.getStringExtra("nickName");
        headimgurl = intent.getStringExtra("headimgurl");
        wechat_phono_phono = (EditText) get(R.id.wechat_phono_phono);
        wechat_phono_button = (Button) get(R.id.wechat_phono_button);
    }

    @Override
    protected void initData() {
       setOnClick(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               switch (v.getId()){
                   case R.id.wechat_phono_back:
                       finish();
                       break;
                   case R.id.wechat_phono_button:
                       // Empty input is rejected before the format check, so only a number that
                       // passes Utils.isMobilePhone reaches the request.
                       phone = wechat_phono_phono.getText().toString();
                       if(TextUtils.isEmpty(phone)){
                           toast("请输入手机号");
                           return;
                       }
                       if(!Utils.isMobilePhone(phone)){
                           toast("请输入正确的手机号");
                           return;
                       }
                       Map<String,String> map = new HashMap<>();
                       map.put("phone",phone);
                       map.put("wxNo",openid);
                       map.put("nickName",nickName);
                       map.put("headImage",headimgurl);
                       // Request code 0 is what success matches on to parse this reply as a
                       // WechatLoginBean.
                       net(true,false).get(0,"androidAndIosBandOldPhone",map);
                       break;
               }
           }
       },R.id.wechat_phono_back,R.id.wechat_phono_button);
        wechat_phono_phono.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the background changes here. The click handler still validates, so a
                // non-empty but malformed number is still refused on submit.
                if(!wechat_phono_phono.getText().toString().isEmpty()){
                    wechat_phono_button.setBackgroundResource(R.drawable.change_button);
                }else {
                    wechat_phono_button.setBackgroundResource(R.drawable.change_btn_regist);
                }
            }
        });
    }

    @Override
    public void success(int requestCode, String response) {
        super.success(requestCode, response);
        if(requestCode == 0){
            WechatLoginBean bean = new Gson().fromJson(response,WechatLoginBean.class);
            // Any code other than 0000 or 3000 leaves the screen open with no message from this
            // method.
            if("0000".equals(bean.getCode())){
                SharedPreUtils.put(WxchatPhonoActivity.this, "stat", "登录成功");
                toast("登录成功");
                SharedPreUtils.put(WxchatPhonoActivity.this, "userId", bean.getData().getId());
                SharedPreUtils.put(WxchatPhonoActivity.this, "realName", bean.getData().getRealName());
                SharedPreUtils.put(WxchatPhonoActivity.this, "mobile", bean.getData().getMobile());
                SharedPreUtils.put(WxchatPhonoActivity.this, "volunteerCode", bean.getData().getVolunteerCode());
                // Stored through string concatenation, so the value saved under huanxinphone is
                // text whatever type getMobile returns.
                SharedPreUtils.put(WxchatPhonoActivity.this, "huanxinphone", bean.getData().getMobile() + "");
                SharedPreUtils.put(WxchatPhonoActivity.this, "realName", bean.getData().getNickName());
                SharedPreUtils.put(WxchatPhonoActivity.this, "icon", bean.getData().getIcon());
                SharedPreUtils.put(WxchatPhonoActivity.this, "wx", bean.getData().getWx());
                finish();
            }else if("3000".equals(bean.getCode())){
                toast("对不起，手机号不存在，请注册");
                // The extras use plural keys (phones, openids, nickNames, headimgurls), which are
                // the names WxchatRegisterActivity reads. This screen is not finished, so going
                // back returns here.
                Intent intent = new Intent(this,WxchatRegisterActivity.class);
                intent.putExtra("phones",phone);
                intent.putExtra("openids",openid);
                intent.putExtra("nickNames",nickName);
                intent.putExtra("headimgurls",headimgurl);
                startActivity(intent);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wxchat_phono;
    }
}
