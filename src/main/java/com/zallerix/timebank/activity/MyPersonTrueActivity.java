/*
 * Shows the signed-in volunteer's own profile. initView looks up the header views. initData sets
 * up a three-column skill grid and the back button, then requests center/selectUser with the
 * stored userId. The reply arrives in success under serial 0 and, when its code is "0000", fills
 * the avatar, name, signature and skill grid.
 */
package com.zallerix.timebank.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.adapter.VolunteerTrueAdapter;
import com.zallerix.timebank.bean.MemberBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 已通过审核的志愿者自己的主页
 */
public class MyPersonTrueActivity extends BaseAppCompatActivity {
    private ImageView my_person_true_head;
    private TextView my_person_true_name;
    private TextView my_person_true_signature;
    private RecyclerView my_person_true_skill;
    private VolunteerTrueAdapter volunteerTrueAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_person_true;
    }

    @Override
    protected void initView() {
        my_person_true_head = get(R.id.my_person_true_head);
        my_person_true_name = get(R.id.my_person_true_name);
        my_person_true_signature = get(R.id.my_person_true_signature);
        my_person_true_skill = get(R.id.my_person_true_skill);
    }

    @Override
    protected void initData() {
        // Three skills per row.
        my_person_true_skill.setLayoutManager(new GridLayoutManager(this, 3));
        volunteerTrueAdapter = new VolunteerTrueAdapter(this);
        my_person_true_skill.setAdapter(volunteerTrueAdapter);
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.my_person_true_back) {
                    finish();
                }
            }
        }, R.id.my_person_true_back);

        Map<String, String> map = new HashMap<>();
        // userId comes from preferences. If none was saved, getInt gives 0 and "0" is sent.
        map.put("userId", SharedPreUtils.getInt(this, "userId") + "");
        // No loading dialog is shown, and serial 0 is the value success checks for.
        net(false, false).get(0, "center/selectUser", map);
    }

    @Override
    public void success(int id, String result) {
        super.success(id, result);
        if (id == 0) {
            // Replies under any other serial are ignored by this screen.
            MemberBean memberBean = new Gson().fromJson(result, MemberBean.class);
            if ("0000".equals(memberBean.getCode())) {
                MemberBean.DataBean data = memberBean.getData();
                // The icon is a path, so a fixed host is put in front of it, and CircleCrop crops
                // the image to a circle.
                Glide.with(this).load("http://api.example" + data.getIcon()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(my_person_true_head);
                my_person_true_name.setText(data.getRealName());
                // Concatenating with "" turns a null signature into the text "null", which the
                // next line then shows as empty.
                String s = data.getPersonalSignature() + "";
                my_person_true_signature.setText(s.equals("null") ? "" : s);
                // A missing skill array leaves the grid as it was.
                if (data.getSpecialSkillArray() != null) {
                    volunteerTrueAdapter.getList(data.getSpecialSkillArray());
                }
            }
        }
    }
}
