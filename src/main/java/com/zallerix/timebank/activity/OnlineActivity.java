/*
 * Lets a volunteer see and switch their online state. initData binds the buttons and calls
 * selectUser, whose serial 0 reply sets the online field and both labels. Tapping the change
 * button sends serial 1 with the opposite of online. A "0000" reply is followed by another
 * selectUser, so the labels follow the server rather than the local guess.
 */
package com.zallerix.timebank.activity;

import android.view.View;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.AppBean;
import com.zallerix.timebank.bean.MemberBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 志愿者上线/下线
 */
public class OnlineActivity extends BaseAppCompatActivity {
    private TextView online_state;
    private TextView online_change;
    /**
     * Holds the last state read from the server, and stays false until the first serial 0 reply
     * arrives.
     */
    private boolean online;

    @Override
    public int getLayoutId() {
        return R.layout.activity_online;
    }

    @Override
    protected void initView() {
        online_state = get(R.id.online_state);
        online_change = get(R.id.online_change);
    }

    @Override
    protected void initData() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.online_back:
                        finish();
                        break;
                    case R.id.online_change:
                        // 切换成与当前相反的状态
                        Map<String, String> map = new HashMap<>();
                        map.put("volunteerId", SharedPreUtils.getInt(OnlineActivity.this, "userId") + "");
                        // Example: while online is true, this sends "false".
                        map.put("online", !online + "");
                        net(false, false).get(1, "volunteer/changeVolunteerOnline", map);
                        break;
                }
            }
        }, R.id.online_back, R.id.online_change);
        selectUser();
    }

    private void selectUser() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreUtils.getInt(this, "userId") + "");
        net(false, false).get(0, "center/selectUser", map);
    }

    @Override
    public void success(int id, String result) {
        super.success(id, result);
        if (id == 0) {
            MemberBean memberBean = new Gson().fromJson(result, MemberBean.class);
            if ("0000".equals(memberBean.getCode())) {
                // Updated only from a "0000" reply; other replies leave the field and labels
                // unchanged.
                online = memberBean.getData().isOnline();
                online_state.setText(online ? "当前状态：在线" : "当前状态：离线");
                online_change.setText(online ? "下线" : "上线");
            }
        }
        if (id == 1) {
            AppBean appBean = new Gson().fromJson(result, AppBean.class);
            if ("0000".equals(appBean.getCode())) {
                // online still holds the state from before the switch, so true here means the user
                // has just gone offline. The field changes only when the following selectUser
                // reply arrives.
                toast(online ? "已下线" : "已上线");
                // 重新读取服务器上的状态
                selectUser();
            } else {
                // On failure, the state and labels stay as they were.
                toast("切换失败");
            }
        }
    }
}
