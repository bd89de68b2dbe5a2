/*
 * Shows one organisation activity and lets the user enrol in it. initData fills the shared
 * parameter map with activityId from the Intent and the stored userId, then sends three requests
 * with that map: serial 0 for details, 1 for whether the user has enrolled, and 2 for the enrolled
 * users. Tapping enrol sends serial 3 when the stored login state matches, and otherwise opens
 * LoginActivity. success parses serial 3 as a code-only reply and the others as
 * OrganActivityDetailRvBean, then routes by serial.
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.adapter.OrganActivityDetailRvAdapter;
import com.zallerix.timebank.bean.AppBean;
import com.zallerix.timebank.bean.OrganActivityDetailRvBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 组织活动详情：活动内容、报名的人、报名
 */
public class OrganActivityDetailActivity extends BaseAppCompatActivity {
    private ImageView organ_activity_detail_image;
    private TextView organ_activity_detail_title;
    private TextView organ_activity_detail_subtitle;
    private TextView organ_activity_detail_content;
    private TextView organ_activity_detail_enter;
    private RecyclerView organ_activity_detail_rv;
    private OrganActivityDetailRvAdapter organActivityDetailRvAdapter;
    /**
     * One map is reused by every request on this screen. If activityId is missing from the Intent,
     * its value is null and BaseModelImpl leaves it out of the parameters.
     */
    private Map<String, String> map = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_organ_activity_detail;
    }

    @Override
    protected void initView() {
        organ_activity_detail_image = get(R.id.organ_activity_detail_image);
        organ_activity_detail_title = get(R.id.organ_activity_detail_title);
        organ_activity_detail_subtitle = get(R.id.organ_activity_detail_subtitle);
        organ_activity_detail_content = get(R.id.organ_activity_detail_content);
        organ_activity_detail_enter = get(R.id.organ_activity_detail_enter);
        organ_activity_detail_rv = get(R.id.organ_activity_detail_rv);
    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Enrolled users scroll sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        organ_activity_detail_rv.setLayoutManager(linearLayoutManager);
        organActivityDetailRvAdapter = new OrganActivityDetailRvAdapter(this);
        organ_activity_detail_rv.setAdapter(organActivityDetailRvAdapter);

        map.put("activityId", getIntent().getStringExtra("activityId"));
        map.put("userId", SharedPreUtils.getInt(this, "userId") + "");
        net(false, false).get(0, "volunteerOrg/activity/findActivityDetail", map);
        // The three replies arrive independently and in any order; success handles each by its
        // serial, so order does not matter.
        entered();

        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.organ_activity_detail_back:
                        finish();
                        break;
                    case R.id.organ_activity_detail_enter:
                        // Only the exact stored text "登录成功" under the key stat counts as logged
                        // in.
                        if ("登录成功".equals(SharedPreUtils.getString(OrganActivityDetailActivity.this, "stat"))) {
                            // userId is read again at tap time, so a login made after this screen
                            // opened is used.
                            map.put("userId", SharedPreUtils.getInt(OrganActivityDetailActivity.this, "userId") + "");
                            net(false, false).get(3, "volunteerOrg/activity/enterActivity", map);
                        } else {
                            // The enrolment is not resent after login; the user has to tap again.
                            startActivity(new Intent(OrganActivityDetailActivity.this, LoginActivity.class));
                        }
                        break;
                }
            }
        }, R.id.organ_activity_detail_back, R.id.organ_activity_detail_enter);
    }

    /**
     * 是否已报名和报名的人
     */
    private void entered() {
        net(false, false).get(1, "volunteerOrg/activity/isEntered", map);
        net(false, false).get(2, "volunteerOrg/activity/findUserByActivityId", map);
    }

    @Override
    public void success(int id, String result) {
        super.success(id, result);
        if (id == 3) {
            if ("0000".equals(new Gson().fromJson(result, AppBean.class).getCode())) {
                toast("报名成功");
                // Re-runs serials 1 and 2 so the button and the user list show the new enrolment.
                entered();
            } else {
                toast("报名失败");
            }
            // Returns so the code-only reply is not parsed as an activity detail.
            return;
        }
        OrganActivityDetailRvBean bean = new Gson().fromJson(result, OrganActivityDetailRvBean.class);
        // Any reply for serials 0 to 2 whose code is not "0000" leaves the screen unchanged.
        if (!"0000".equals(bean.getCode())) {
            return;
        }
        OrganActivityDetailRvBean.DataBean data = bean.getData();
        if (id == 0) {
            // The image value is a path, so a fixed host is put in front of it.
            Glide.with(this).load("http://timebank.example" + data.getActivityImage()).into(organ_activity_detail_image);
            organ_activity_detail_title.setText(data.getActivityTitle());
            organ_activity_detail_subtitle.setText(data.getActivitySubtitle());
            organ_activity_detail_content.setText(data.getActivityContent());
        }
        if (id == 1) {
            // 已报名的不能再报
            organ_activity_detail_enter.setText(data.isEntered() ? "已报名" : "报名");
            // Label and enabled state are driven by the same flag, so they always agree.
            organ_activity_detail_enter.setEnabled(!data.isEntered());
        }
        if (id == 2 && data.getList() != null) {
            // A null list leaves the adapter as it was.
            organActivityDetailRvAdapter.getList(data.getList());
        }
    }
}
