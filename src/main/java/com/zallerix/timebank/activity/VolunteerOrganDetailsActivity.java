/*
 * Shows one volunteer organization, picked by the "orgId" intent extra, as a banner with detail
 * text, two switchable tab panels and a pull-to-refresh list of its activities. initView binds the
 * views before initData, which sends two GET requests tagged 0 for the details and 1 for the list,
 * then wires the refresh, load-more and click listeners. Replies come back through success, which
 * branches on that tag. The list branch reads the flag that the refresh and load-more listeners
 * set just before each request. Tab clicks and textviewSet share selectedTab and layout so that
 * one label is highlighted and one panel is shown.
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.zallerix.timebank.R;
import com.zallerix.timebank.adapter.VolunteerOrganActivityListAdapter;
import com.zallerix.timebank.bean.VolunteerOrganActivityListBean;
import com.zallerix.timebank.bean.VolunteerOrganDetailsBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VolunteerOrganDetailsActivity extends BaseAppCompatActivity {

    private XBanner volunteer_organ_banner;
    private TextView volunteer_organ_title;
    private TextView volunteer_organ_content;
    private TextView volunteer_organ_address;
    private TextView volunteer_organ_phone;
    private TextView volunteer_organ_number;
    private TextView volunteer_organ_code;
    private TextView volunteer_organ_a;
    private TextView volunteer_organ_b;
    private LinearLayout volunteer_organ_a_item;
    private LinearLayout volunteer_organ_b_item;
    private RecyclerView volunteer_organ_recycler;
    private SmartRefreshLayout smart_refr_layout;
    private VolunteerOrganActivityListAdapter volunteerOrganActivityListAdapter;
    /**
     * Page counter for the activity list. It starts at 1, pull-to-refresh resets it to 1 and each
     * load-more adds one.
     */
    private int page = 1;
    /**
     * True when the latest list request came from the first load or a refresh, false when it came
     * from load-more; success reads it when the list reply arrives.
     */
    private boolean flag = true;
    private LinearLayout layout;
    private TextView selectedTab;

    @Override
    public int getLayoutId() {
        return R.layout.activity_volunteer_organ_details;
    }

    @Override
    protected void initView() {
        volunteer_organ_banner = (XBanner) get(R.id.volunteer_organ_banner);
        volunteer_organ_title = (TextView) get(R.id.volunteer_organ_title);
        volunteer_organ_content = (TextView) get(R.id.volunteer_organ_content);
        volunteer_organ_address = (TextView) get(R.id.volunteer_organ_address);
        volunteer_organ_phone = (TextView) get(R.id.volunteer_organ_phone);
        volunteer_organ_number = (TextView) get(R.id.volunteer_organ_number);
        volunteer_organ_code = (TextView) get(R.id.volunteer_organ_code);

        volunteer_organ_a = (TextView) get(R.id.volunteer_organ_a);
        volunteer_organ_b = (TextView) get(R.id.volunteer_organ_b);
        volunteer_organ_a_item = (LinearLayout) get(R.id.volunteer_organ_a_item);
        volunteer_organ_b_item = (LinearLayout) get(R.id.volunteer_organ_b_item);

        volunteer_organ_recycler = (RecyclerView) get(R.id.volunteer_organ_recycler);
        smart_refr_layout = (SmartRefreshLayout) get(R.id.smart_refr_layout);
    }

    @Override
    protected void initData() {
        String orgId = getIntent().getStringExtra("orgId");

        // selectedTab and layout always hold the highlighted tab label and its visible panel; tab
        // a starts selected, and both must be set before any tab click or textviewSet uses them.
        selectedTab = volunteer_organ_a;
        layout = volunteer_organ_a_item;

        Map<String, String> map = new HashMap<>();
        map.put("orgId", orgId);
        // Tag 0 sends the reply to the details branch of success and tag 1 to the activity-list
        // branch. Both requests carry the same orgId map, which the listeners below reuse.
        net(false, false).get(0, "volunteerOrg/findVolunteerOrgById", map);
        net(false, false).get(1, "volunteerOrg/activity/findActivityList", map);

        volunteer_organ_recycler.setLayoutManager(new LinearLayoutManager(this));
        volunteerOrganActivityListAdapter = new VolunteerOrganActivityListAdapter(this);
        volunteer_organ_recycler.setAdapter(volunteerOrganActivityListAdapter);

        smart_refr_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                flag = true;
                page = 1;
                net(false, false).get(1, "volunteerOrg/activity/findActivityList", map);
                // The refresh animation ends as soon as the request is sent, not when its reply
                // reaches success.
                smart_refr_layout.finishRefresh();
            }
        });

        smart_refr_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                flag = false;
                // Example: after the first load page is 1, so the first pull-up makes it 2 and
                // sets flag to false.
                page++;
                net(false, false).get(1, "volunteerOrg/activity/findActivityList", map);
                smart_refr_layout.finishLoadMore();
            }
        });

        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.volunteer_organ_d:
                        // Labels c and d open other screens instead of switching panels, and no
                        // extras go with them.
                        startActivity(new Intent(VolunteerOrganDetailsActivity.this, BenefitActivity.class));
                        break;
                    case R.id.volunteer_organ_c:
                        startActivity(new Intent(VolunteerOrganDetailsActivity.this, DonateActivity.class));
                        break;
                    case R.id.volunteer_organ_a:
                        // Acts only when this tab's panel is hidden, so clicking the tab whose
                        // panel is already showing does nothing. Otherwise the panel held in
                        // layout is hidden before layout moves to the new one.
                        if (volunteer_organ_a_item.getVisibility() == View.GONE) {
                            textviewSet(volunteer_organ_a);
                            layout.setVisibility(View.GONE);
                            volunteer_organ_a_item.setVisibility(View.VISIBLE);
                            layout = volunteer_organ_a_item;
                        }
                        break;
                    case R.id.volunteer_organ_b:
                        if (volunteer_organ_b_item.getVisibility() == View.GONE) {
                            textviewSet(volunteer_organ_b);
                            layout.setVisibility(View.GONE);
                            volunteer_organ_b_item.setVisibility(View.VISIBLE);
                            layout = volunteer_organ_b_item;
                        }
                        break;
                    case R.id.volunteer_organ_back:
                        finish();
                        break;
                }
            }
        }, R.id.volunteer_organ_back, R.id.volunteer_organ_a, R.id.volunteer_organ_b, R.id.volunteer_organ_c, R.id.volunteer_organ_d);
    }

    /**
     * Routes each network reply by its request tag. A reply whose code is not "0000" leaves the
     * screen unchanged.
     */
    @Override
    public void success(int what, String result) {
        super.success(what, result);
        if (what == 0) {
            VolunteerOrganDetailsBean volunteerOrganBean = new Gson().fromJson(result, VolunteerOrganDetailsBean.class);
            String code = volunteerOrganBean.getCode();
            if ("0000".equals(code)) {
                VolunteerOrganDetailsBean.DataBean data = volunteerOrganBean.getData();
                List<String> bannerList = data.getBanner();
                // The banner gets the list of image paths as its models, with no captions. The
                // adapter below turns the path at each position into a full address by putting the
                // image host in front of it.
                volunteer_organ_banner.setData(bannerList, null);
                volunteer_organ_banner.setmAdapter(new XBanner.XBannerAdapter() {
                    @Override
                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                        Glide.with(VolunteerOrganDetailsActivity.this).load("http://images.example" + bannerList.get(position)).into((ImageView) view);
                    }
                });
                volunteer_organ_title.setText(data.getOrgName());
                volunteer_organ_content.setText(data.getOrgIntroduce());
                volunteer_organ_address.setText(data.getOrgAddressDetail());
                volunteer_organ_phone.setText(data.getOrgHeadPhone());
                // Appending an empty string turns the value into a String, so setText shows it as
                // text.
                volunteer_organ_number.setText(data.getOrgNumber() + "");
                volunteer_organ_code.setText(data.getUniformCreditCode());
            }
        }
        if (what == 1) {
            // Clears any earlier no-more-data state first, so a refresh after the list ran out can
            // load more again.
            smart_refr_layout.setNoMoreData(false);
            VolunteerOrganActivityListBean volunteerOrganActivityListBean = new Gson().fromJson(result, VolunteerOrganActivityListBean.class);
            String code = volunteerOrganActivityListBean.getCode();
            if ("0000".equals(code)) {
                List<VolunteerOrganActivityListBean.DataBean> data = volunteerOrganActivityListBean.getData();
                // Both modes handle an empty page the same way: the footer switches to
                // no-more-data and the adapter is not called.
                if (flag) {
                    if (data.size() == 0) {
                        smart_refr_layout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    volunteerOrganActivityListAdapter.getList(data);
                } else {
                    if (data.size() == 0) {
                        smart_refr_layout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    volunteerOrganActivityListAdapter.getList(data);
                }
            }
        }
    }

    /**
     * 文字选择改变
     */
    private void textviewSet(TextView textView) {
        // The new tab is highlighted and the old one greyed before selectedTab moves, since
        // selectedTab still points at the old label here.
        textView.setTextColor(Color.parseColor("#EA5656"));
        // If textView were the current selectedTab, this line would turn it grey again. Tab clicks
        // reach this method only when the clicked tab's panel is hidden.
        selectedTab.setTextColor(Color.parseColor("#666666"));
        selectedTab = textView;
    }
}
