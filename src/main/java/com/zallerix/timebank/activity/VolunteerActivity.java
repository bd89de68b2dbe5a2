/*
 * Collects a volunteer application and posts it to the server. initView binds the form and
 * pre-fills the saved ID card. initData pre-fills the saved phone, sets up two three-column grids,
 * wires the clicks and sends requests 0, 1 and 2. Their replies arrive in success() under the same
 * ids and fill the skill grid, the service post grid and the organization list. The sex, health
 * and organization choosers are popups that write into the form, and the camera button brings an
 * ID number back through onActivityResult. submit() checks the form and posts request 3, and
 * success() opens the audit screen when the server takes it.
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.adapter.TextureAdapter;
import com.zallerix.timebank.adapter.VolunteerFalseAdapterOne;
import com.zallerix.timebank.adapter.VolunteerFalseAdapterTwo;
import com.zallerix.timebank.bean.SkillSpecialityBean;
import com.zallerix.timebank.bean.VolunteerOrganizationBean;
import com.zallerix.timebank.bean.VolunteerResultBean;
import com.zallerix.timebank.bean.VolunteerTypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VolunteerActivity extends BaseAppCompatActivity {
    private View volunteer_false;
    private TextView apple_texture;
    private EditText apple_idcard;
    private EditText apple_name;
    private TextView apple_sex;
    private EditText apple_phone;
    private EditText apple_email;
    private TextView apple_address;
    private TextView apple_health;
    private EditText apple_industry;
    private RecyclerView apple_skill;
    private EditText apple_new_hobby;
    private RecyclerView apple_post;
    /**
     * Organizations from reply 2. openPop hands this same list to a new adapter each time it
     * opens, so the list is empty if the chooser opens before that reply.
     */
    private List<VolunteerOrganizationBean.DataBean> lists = new ArrayList<>();
    /**
     * Backing list for the skill grid, refilled by reply 0.
     */
    private ArrayList<SkillSpecialityBean.DataBean.ChildBean> childBeans;
    /**
     * Backing list for the service post grid, refilled by reply 1.
     */
    private ArrayList<VolunteerTypeBean.DataBean.ChildBeanX> childBeanXES;
    /**
     * Holds the newest organization popup; its close and pick handlers dismiss it through this
     * field.
     */
    private PopupWindow popupWindow;
    private TextureAdapter textureAdapter;
    private VolunteerFalseAdapterOne volunteerFalseAdapterOne;
    private VolunteerFalseAdapterTwo volunteerFalseAdapterTwo;
    private String idcard;
    private String name;
    private String sex;
    private String phone;
    private String email;
    private String address;
    private String health;
    private String industry;
    private ArrayList<String> specialSkills;
    private String new_hobby;
    private String servicePost;
    /**
     * Set only by a pick in openPop. Until then it keeps the int default 0, and submit() sends "0"
     * as orgCode.
     */
    private int orgId;
    /**
     * Read from SharedPreUtils in initData and sent as the form's id.
     */
    private int userId;
    private int volunteerCode;
    private int volunteerAuditState;
    /**
     * Saved phone number, shown in apple_phone on start; submit() posts the field's current text
     * instead.
     */
    private String mobile;
    /**
     * Sets the window's alpha back to 1 when a chooser is dismissed, also by a touch outside it.
     */
    private final PopupWindow.OnDismissListener undim = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams attributes1 = getWindow().getAttributes();
            attributes1.alpha = 1f;
            getWindow().setAttributes(attributes1);
        }
    };

    @Override
    protected void initView() {
        volunteer_false = get(R.id.volunteer_false);
        apple_texture = get(R.id.apple_texture);
        apple_idcard = get(R.id.apple_idcard);
        apple_name = get(R.id.apple_name);
        apple_sex = get(R.id.apple_sex);
        apple_phone = get(R.id.apple_phone);
        apple_email = get(R.id.apple_email);
        apple_address = get(R.id.apple_address);
        apple_health = get(R.id.apple_health);
        apple_industry = get(R.id.apple_industry);
        apple_skill = get(R.id.apple_skill);
        apple_new_hobby = get(R.id.apple_new_hobby);
        apple_post = get(R.id.apple_post);
        // Pre-fills the ID number saved under "idCard"; a camera result in onActivityResult can
        // overwrite it.
        String idCard = SharedPreUtils.getString(this, "idCard");
        apple_idcard.setText(idCard);
    }

    @Override
    protected void initData() {
        // Read here and checked at the end of initData to decide whether the audit screen opens or
        // a rejection toast shows.
        volunteerAuditState = SharedPreUtils.getInt(this, "volunteerAuditState");
        mobile = SharedPreUtils.getString(this, "mobile");
        userId = SharedPreUtils.getInt(this, "userId");
        apple_phone.setText(mobile);

        /**
         * 查询特长及接口
         */
        childBeans = new ArrayList<>();
        // Three chips per row; the adapter stays empty until reply 0 hands it childBeans.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        apple_skill.setLayoutManager(gridLayoutManager);
        volunteerFalseAdapterOne = new VolunteerFalseAdapterOne(this);
        apple_skill.setAdapter(volunteerFalseAdapterOne);

        /**
         * 服务岗位接口
         */
        childBeanXES = new ArrayList<>();
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 3);
        apple_post.setLayoutManager(gridLayoutManager1);
        volunteerFalseAdapterTwo = new VolunteerFalseAdapterTwo(this);
        apple_post.setAdapter(volunteerFalseAdapterTwo);

        // One listener serves all the ids listed after it and picks the action by view id.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.apple_back:
                        // Back starts the home page and finishes this screen, rather than just
                        // returning to whatever screen is underneath.
                        startActivity(new Intent(VolunteerActivity.this, HomePageActivity.class));
                        finish();
                        break;
                    case R.id.apple_texture:

                        openPop();
                        break;
                    case R.id.apple_camera:
                        // Request code 156 is matched in onActivityResult together with result
                        // code 121.
                        startActivityForResult(new Intent(VolunteerActivity.this, IdcardOcrActivity.class), 156);
                        break;
                    case R.id.apple_sex:
                        popupwindow_sex();
                        break;
                    case R.id.apple_health:
                        popupwindow_health();
                        break;
                    case R.id.apple_submit:
                        // The audit screen opens from success() once the reply to request 3
                        // takes the form.
                        submit();
                        break;
                }
            }
        }, R.id.apple_back, R.id.apple_texture, R.id.apple_camera, R.id.apple_sex, R.id.apple_address, R.id.apple_health, R.id.apple_submit);

        // The three lookups run on every start, before the audit check. Ids 0, 1 and 2 must match
        // the branches in success() that fill the choosers.
        net(false, false).get(0, "dictionary/selectSpecialSkill", null);
        net(false, false).get(1, "dictionary/selectServiceType", null);
        net(false, false).get(2, "volunteerOrg/findVolunteerOrgSelected", null);

        // State 1 opens the audit screen on top without finishing this one, so going back returns
        // here. State 3 only shows a rejection toast and leaves the form open for a new try. Any
        // other value changes nothing.
        if (volunteerAuditState == 1) {
            startActivity(new Intent(VolunteerActivity.this, AuditActivity.class));
        } else if (volunteerAuditState == 3) {
            toast("您的申请没有通过，请重新填写信息!");
        }
    }

    /**
     * Bottom popup listing the organizations. Choosing one stores its id in orgId and shows its
     * name in apple_texture.
     */
    private void openPop() {
        View popShop = View.inflate(this, R.layout.pop_texture, null);
        // Created full size, then cut to 40% of the screen height; for example, a 2000 px screen
        // gives 800 px.
        popupWindow = new PopupWindow(popShop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Focus, outside touch and a non-null background together let a touch outside the popup or
        // the back key dismiss it. This popup does not dim the window, so it has no undim
        // listener.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        popupWindow.setHeight(Math.round(height * 0.4f));
        popupWindow.setAnimationStyle(R.style.pop_shop_anim);
        // volunteer_false serves as the parent view, and Gravity.BOTTOM with zero offsets places
        // the popup at the bottom edge.
        popupWindow.showAtLocation(volunteer_false, Gravity.BOTTOM, 0, 0);

        ImageView texture_guanbi = popShop.findViewById(R.id.texture_guanbi);
        texture_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        RecyclerView texture_rv = popShop.findViewById(R.id.texture_rv);
        texture_rv.setLayoutManager(new LinearLayoutManager(this));
        textureAdapter = new TextureAdapter(this);
        texture_rv.setAdapter(textureAdapter);
        // The adapter reads the shared lists filled by reply 2.
        textureAdapter.getLists(lists);

        textureAdapter.setOnCli(new TextureAdapter.OnCli() {
            @Override
            public void onClic(int ID, String name) {
                // The id picked here is what submit() sends as orgCode.
                orgId = ID;
                apple_texture.setText(name);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 提交
     */
    private void submit() {
        // Reads every field, then checks the ID card and the phone before posting. An invalid ID
        // or phone shows a toast and nothing is posted.
        idcard = apple_idcard.getText().toString();
        boolean b = personIdValidation(idcard);

        if (!b) {
            toast("请输入正确的身份证号码");
        } else {
            sex = apple_sex.getText().toString();
            // Only the exact text "男" becomes "1". Anything else, either the other choice or an
            // untouched field, becomes "0".
            if ("男".equals(sex)) {
                sex = "1";
            } else {
                sex = "0";
            }
            phone = apple_phone.getText().toString();
            // Checked after the ID, so a bad ID is reported first, and a bad phone stops submit()
            // before the remaining fields are read.
            if (!isMobileNO(phone)) {
                toast("请输入正确的手机号");
                return;
            }
            name = apple_name.getText().toString();
            email = apple_email.getText().toString();
            address = apple_address.getText().toString();
            health = apple_health.getText().toString();
            industry = apple_industry.getText().toString();

            // The skills come back as a list and are posted as its toString() text, such as [a,
            // b], under userDetail.specialSkill; the service posts come back as one String.
            specialSkills = volunteerFalseAdapterOne.getStrings();
            new_hobby = apple_new_hobby.getText().toString();

            servicePost = volunteerFalseAdapterTwo.getStrings();

            if (mobile != null || idcard != null) {
                Map<String, String> stringStringMap = new HashMap<>();
                // userId and orgId become text by concatenation; for example, 12 becomes "12".
                stringStringMap.put("id", userId + "");
                stringStringMap.put("orgCode", orgId + "");
                stringStringMap.put("realName", name);
                stringStringMap.put("sex", sex);
                stringStringMap.put("mobile", phone);
                stringStringMap.put("idCard", idcard);
                stringStringMap.put("email", email);
                stringStringMap.put("nowLiveAddress", address);
                stringStringMap.put("servicePost", servicePost);
                stringStringMap.put("userDetail.health", health);
                stringStringMap.put("userDetail.workIndustry", industry);
                stringStringMap.put("userDetail.specialSkill", specialSkills + "");
                stringStringMap.put("userDetail.specialDesc", new_hobby);
                Log.i("sdfa", stringStringMap.toString());
                // Sent as request 3; the reply is handled in the id 3 branch of success().
                net(false, false).post(3, "center/volunteerApplication", stringStringMap);
            }
        }

    }

    private boolean isMobileNO(String mobiles) {

        // Null or empty text fails at once. Otherwise the text must be 11 digits: a 1, a second
        // and third digit from the allowed groups, then 8 more. For example, 13812345678 passes
        // through the [38][0-9] group, while 12345678901 fails at its second digit.
        if (TextUtils.isEmpty(mobiles)) return false;
        else
            return mobiles.matches("^1([38][0-9]|4[579]|5[^4]|6[6]|7[0135678]|9[89])\\d{8}$");

    }

    /**
     * 校验身份证号码的格式
     */
    public boolean personIdValidation(String idcard) {
        // Accepts 15 digits, 18 digits, or 17 digits followed by x or X. Only the format is
        // checked. idcard must not be null, because matches() is called on it directly.
        String regex = "[0-9]{17}[xX]";
        String reg1 = "[0-9]{15}";
        String regex2 = "[0-9]{18}";
        // A 17-digit string ending in X matches the first pattern; a 16-digit string matches none
        // and returns false.
        return idcard.matches(regex) || idcard.matches(reg1) || idcard.matches(regex2);
    }

    /**
     * 健康状态
     */
    private void popupwindow_health() {
        final View pop_health = View.inflate(this, R.layout.pop_health, null);
        // Fixed size of 700 by 500 pixels, whatever the screen size.
        final PopupWindow popupWindow = new PopupWindow(pop_health, 700, 500);

        // attributes is the window's layout params, changed and written back to dim the screen to
        // 30% alpha.
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.3f;
        // Every handler below that dismisses the popup sets alpha back to 1, and so does the
        // dismiss listener for a touch outside it.
        getWindow().setAttributes(attributes);

        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        // undim also runs on each dismiss() from the handlers below, so alpha returns to 1 however
        // the popup closes.
        popupWindow.setOnDismissListener(undim);
        popupWindow.showAtLocation(volunteer_false, Gravity.CENTER, 0, 0);

        // A tap on the popup's root view, outside the three options, closes it without choosing.
        pop_health.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams attributes1 = getWindow().getAttributes();
                attributes1.alpha = 1f;
                getWindow().setAttributes(attributes1);
            }
        });

        TextView pop_one = pop_health.findViewById(R.id.pop_one);
        pop_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chosen text is what submit() posts as userDetail.health.
                apple_health.setText("良好");

                popupWindow.dismiss();
                WindowManager.LayoutParams attributes1 = getWindow().getAttributes();
                attributes1.alpha = 1f;
                getWindow().setAttributes(attributes1);
            }
        });
        TextView pop_two = pop_health.findViewById(R.id.pop_two);
        pop_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                apple_health.setText("一般");

                popupWindow.dismiss();
                WindowManager.LayoutParams attributes1 = getWindow().getAttributes();
                attributes1.alpha = 1f;
                getWindow().setAttributes(attributes1);
            }
        });
        TextView pop_three = pop_health.findViewById(R.id.pop_three);
        pop_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                apple_health.setText("较差");

                popupWindow.dismiss();
                WindowManager.LayoutParams attributes1 = getWindow().getAttributes();
                attributes1.alpha = 1f;
                getWindow().setAttributes(attributes1);
            }
        });
    }

    /**
     * 性别
     */
    private void popupwindow_sex() {
        // Works like the health chooser: the window is dimmed, and every click handler, like the
        // dismiss listener for a touch outside, restores alpha to 1 after dismissing.
        final View pop_sex = View.inflate(this, R.layout.pop_sex, null);
        // Same fixed 700 by 500 pixel size as the health chooser.
        final PopupWindow popupWindow = new PopupWindow(pop_sex, 700, 500);

        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.3f;
        getWindow().setAttributes(attributes);

        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(undim);
        popupWindow.showAtLocation(volunteer_false, Gravity.CENTER, 0, 0);

        // A tap on the root outside both options closes the popup and leaves apple_sex unchanged.
        pop_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                WindowManager.LayoutParams attributes1 = getWindow().getAttributes();
                attributes1.alpha = 1f;
                getWindow().setAttributes(attributes1);
            }
        });

        TextView pop_man = pop_sex.findViewById(R.id.pop_man);
        pop_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // submit() maps this exact text to "1"; "女" maps to "0".
                apple_sex.setText("男");

                popupWindow.dismiss();

                WindowManager.LayoutParams attributes1 = getWindow().getAttributes();
                attributes1.alpha = 1f;
                getWindow().setAttributes(attributes1);
            }
        });
        TextView pop_woman = pop_sex.findViewById(R.id.pop_woman);
        pop_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                apple_sex.setText("女");

                popupWindow.dismiss();

                WindowManager.LayoutParams attributes1 = getWindow().getAttributes();
                attributes1.alpha = 1f;
                getWindow().setAttributes(attributes1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 156 with result code 121 is used; any other result code leaves the ID field
        // as it was.
        if (requestCode == 156 && resultCode == 121) {
            String idCardOCR = data.getStringExtra("idCardOCR");
            apple_idcard.setText(idCardOCR);
        }
    }

    @Override
    public void success(int id, String result) {
        // Each reply is routed by the id its request was sent with. The branches are separate ifs,
        // so only the branch for the matching id runs.
        super.success(id, result);
        try {
            if (id == 0) {
                Gson gson = new Gson();
                SkillSpecialityBean skillSpecialityBean = gson.fromJson(result, SkillSpecialityBean.class);
                String code = skillSpecialityBean.getCode();
                // Only code "0000" updates the grid; any other code is ignored without a message.
                if ("0000".equals(code)) {
                    SkillSpecialityBean.DataBean data = skillSpecialityBean.getData();
                    List<SkillSpecialityBean.DataBean.ChildBean> child = data.getChild();
                    if (childBeans != null) {
                        childBeans.clear();
                    }
                    // The list's contents are replaced, not appended to, so a repeated reply does
                    // not duplicate chips.
                    childBeans.addAll(child);
                    volunteerFalseAdapterOne.getList(childBeans);
                }
            }
            if (id == 1) {
                Gson gson = new Gson();
                VolunteerTypeBean volunteerTypeBean = gson.fromJson(result, VolunteerTypeBean.class);
                String code = volunteerTypeBean.getCode();
                if ("0000".equals(code)) {
                    VolunteerTypeBean.DataBean data = volunteerTypeBean.getData();
                    List<VolunteerTypeBean.DataBean.ChildBeanX> child = data.getChild();
                    if (childBeanXES != null) {
                        childBeanXES.clear();
                    }
                    childBeanXES.addAll(child);
                    volunteerFalseAdapterTwo.getList(childBeanXES);
                }
            }
            if (id == 2) {
                Gson gson = new Gson();
                VolunteerOrganizationBean volunteerOrganizationBean = gson.fromJson(result, VolunteerOrganizationBean.class);
                String code = volunteerOrganizationBean.getCode();
                if ("0000".equals(code)) {
                    List<VolunteerOrganizationBean.DataBean> data = volunteerOrganizationBean.getData();
                    if (lists != null) {
                        lists.clear();
                    }
                    // No adapter is notified here; openPop picks up the list the next time it
                    // opens.
                    lists.addAll(data);
                }
            }
            if (id == 3) {
                Gson gson = new Gson();
                VolunteerResultBean volunteerResultBean = gson.fromJson(result, VolunteerResultBean.class);
                // Only a taken form leads to the audit screen; a refusal shows the server's message
                // and keeps the form open.
                if ("0000".equals(volunteerResultBean.getCode())) {
                    Intent intent = new Intent(VolunteerActivity.this, AuditActivity.class);
                    startActivity(intent);
                    // Finishing removes the form, so going back from the audit screen does not
                    // return to it.
                    finish();
                } else {
                    toast(volunteerResultBean.getMsg());
                }
            }
        } catch (Exception e) {
            // Any exception, such as one from a reply without a data block, is caught and only
            // printed; the user sees no message.
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_volunteer;
    }
}
