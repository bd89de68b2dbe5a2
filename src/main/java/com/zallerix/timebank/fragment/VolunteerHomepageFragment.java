/*
 * Shows a volunteer's profile tab and lets a signed-in user place an order with that volunteer.
 * initData reads the volunteer id, credit score and service count from shared preferences, wires
 * the order button, then requests center/selectUser for that id. When the reply code is "0000",
 * success stores the real name and fills the skill grid. The order button passes the id and name
 * on to VolunteerToReleaseActivity, or sends a signed-out user to LoginActivity.
 */
package com.zallerix.timebank.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.activity.LoginActivity;
import com.zallerix.timebank.activity.VolunteerToReleaseActivity;
import com.zallerix.timebank.adapter.VolunteerDetailsAdapter;
import com.zallerix.timebank.bean.MemberBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 志愿者详情的“主页”：信用评分、服务次数、技能，以及找这位志愿者下单
 */
public class VolunteerHomepageFragment extends BaseFragment {
    private TextView volunteer_homepage_credit;
    private TextView volunteer_homepage_number;
    private RecyclerView volunteer_homepage_skill;
    private int volunteerId;
    /**
     * Filled only by a "0000" selectUser reply, so it is still null if the order button is tapped
     * before that reply arrives or after any other code.
     */
    private String realName;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_volunteer_homepage;
    }

    @Override
    protected void initView(View view) {
        volunteer_homepage_credit = get(R.id.volunteer_homepage_credit);
        volunteer_homepage_number = get(R.id.volunteer_homepage_number);
        volunteer_homepage_skill = get(R.id.volunteer_homepage_skill);
    }

    @Override
    protected void initData() {
        // VolunteerDetailsActivity 存的
        volunteerId = SharedPreUtils.getInt(getActivity(), "volunteerId");
        // Both numbers come from preferences rather than from the selectUser reply, so they can
        // differ from what that reply holds.
        volunteer_homepage_credit.setText("信用评分：" + SharedPreUtils.getInt(getActivity(), "CreditScored"));
        volunteer_homepage_number.setText("服务次数：" + SharedPreUtils.getInt(getActivity(), "NumberOfServices"));
        // Three skill cells per row; the adapter is attached only once the reply arrives, so the
        // grid starts empty.
        volunteer_homepage_skill.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.volunteer_homepage_order) {
                    // Signed-in means the stat preference holds exactly "登录成功"; any other value,
                    // including none, counts as signed out.
                    if ("登录成功".equals(SharedPreUtils.getString(getActivity(), "stat"))) {
                        Intent intent = new Intent(getActivity(), VolunteerToReleaseActivity.class);
                        intent.putExtra("cause", "找志愿者下单");
                        // Sent as a string extra, so the next screen has to read it with
                        // getStringExtra, not getIntExtra.
                        intent.putExtra("cause_id", volunteerId + "");
                        intent.putExtra("cause_name", realName);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
            }
        }, R.id.volunteer_homepage_order);

        Map<String, String> map = new HashMap<>();
        map.put("userId", volunteerId + "");
        // Request id 0 links this call to the branch in success; volunteerId goes out as text
        // under the key userId.
        net(false, false).get(0, "center/selectUser", map);
    }

    @Override
    public void success(int id, String result) {
        super.success(id, result);
        if (id == 0) {
            MemberBean memberBean = new Gson().fromJson(result, MemberBean.class);
            // Any other code leaves realName null and the skill grid without an adapter.
            if ("0000".equals(memberBean.getCode())) {
                realName = memberBean.getData().getRealName();
                volunteer_homepage_skill.setAdapter(new VolunteerDetailsAdapter(getActivity(), memberBean.getData().getSpecialSkillArray()));
            }
        }
    }
}
