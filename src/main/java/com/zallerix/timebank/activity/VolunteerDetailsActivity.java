/*
 * Shows one volunteer's profile. initData sets up a tab strip with a single home page and wires
 * the back button. It reads the volunteer id, credit score and service count from the launching
 * intent and saves all three in SharedPreUtils under the same keys. It then requests
 * center/selectUser for that id as request 0, and success() fills the online label, avatar, name,
 * sex, age and signature from the reply.
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.MemberBean;
import com.zallerix.timebank.fragment.VolunteerHomepageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 志愿者详情
 */
public class VolunteerDetailsActivity extends BaseAppCompatActivity {
    private TextView volunteer_details_on_line;
    private TextView volunteer_details_off_line;
    private SimpleDraweeView volunteer_details_head;
    private TextView volunteer_details_name;
    private TextView volunteer_details_sex;
    private TextView volunteer_details_age;
    private TextView volunteer_details_ps;
    private TabLayout volunteer_details_tablayout;
    private ViewPager volunteer_details_view_pager;

    @Override
    protected void initView() {
        volunteer_details_on_line = get(R.id.volunteer_details_on_line);
        volunteer_details_off_line = get(R.id.volunteer_details_off_line);
        volunteer_details_head = get(R.id.volunteer_details_head);
        volunteer_details_name = get(R.id.volunteer_details_name);
        volunteer_details_sex = get(R.id.volunteer_details_sex);
        volunteer_details_age = get(R.id.volunteer_details_age);
        volunteer_details_ps = get(R.id.volunteer_details_ps);
        volunteer_details_tablayout = get(R.id.volunteer_details_tablayout);
        volunteer_details_view_pager = get(R.id.volunteer_details_view_pager);
    }

    @Override
    protected void initData() {
        // The pager and tabs are set up before the request, so the page exists before any reply
        // arrives.
        switchList();
        VolunteerDetailsonclick();
        //接收数据
        Intent intent = getIntent();

        // Missing extras default to -1, and a -1 id is still saved and sent as userId.
        int volunteerId = intent.getIntExtra("volunteerId", -1);
        //志愿者服务信用评分
        int CreditScored = intent.getIntExtra("CreditScored", -1);
        //志愿者服务次数
        int NumberOfServices = intent.getIntExtra("NumberOfServices", -1);

        // The three values are saved before the request goes out, and each save overwrites the
        // previous volunteer's value under that key.
        SharedPreUtils.put(VolunteerDetailsActivity.this, "volunteerId", volunteerId);

        SharedPreUtils.put(VolunteerDetailsActivity.this, "CreditScored", CreditScored);

        SharedPreUtils.put(VolunteerDetailsActivity.this, "NumberOfServices", NumberOfServices);
        /**
         * 网络请求
         */
        Map<String, Integer> stringIntegerMap = new HashMap<>();
        // Passed as userId with request 0, whose reply is handled in success().
        stringIntegerMap.put("userId", volunteerId);
        net(false, false).get(0, "center/selectUser", stringIntegerMap);
    }

    private void VolunteerDetailsonclick() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes this screen without opening another.
                if (v.getId() == R.id.volunteer_details_back) {
                    finish();
                }
            }
        }, R.id.volunteer_details_back);
    }

    @Override
    public void success(int id, String result) {
        super.success(id, result);
        // Reply 0 is used without checking a result code; exactly one of the two status labels is
        // shown, depending on online.
        if (id == 0) {
            Gson gson = new Gson();
            MemberBean memberBean = gson.fromJson(result, MemberBean.class);
            MemberBean.DataBean data = memberBean.getData();
            boolean online = data.isOnline();
            if (!online) {
                volunteer_details_off_line.setVisibility(View.VISIBLE);
                volunteer_details_on_line.setVisibility(View.GONE);
            } else if (online) {
                volunteer_details_off_line.setVisibility(View.GONE);
                volunteer_details_on_line.setVisibility(View.VISIBLE);
            }
            // The icon path from the reply is appended to a fixed base address.
            volunteer_details_head.setImageURI(Uri.parse("http://api.example" + data.getIcon()));
            volunteer_details_name.setText(data.getRealName());
            volunteer_details_sex.setText(data.getSex());
            // The age is a number, made into text by concatenation.
            volunteer_details_age.setText(data.getUserAge() + "");
            // Concatenation turns a null signature into "null", which is then shown as blank. A
            // signature that is literally the text "null" is blanked too.
            String s = data.getPersonalSignature() + "";
            if (s.equals("null")) {
                volunteer_details_ps.setText("");
            } else {
                volunteer_details_ps.setText(s);
            }
        }
    }

    private void switchList() {
        final List<String> titles = new ArrayList<>();
        titles.add("主页");
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new VolunteerHomepageFragment());

        // Keeps every page alive; with one fragment the limit is 1.
        volunteer_details_view_pager.setOffscreenPageLimit(fragments.size());
        // titles and fragments are parallel lists: position 0 is the home page fragment, and its
        // title is at index 0.
        volunteer_details_view_pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        //把tab_layout与Viewpage关联起来
        volunteer_details_tablayout.setupWithViewPager(volunteer_details_view_pager);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_volunteer_details;
    }

}
