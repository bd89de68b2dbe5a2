/*
 * Shows the "my" page, which switches between a logged-out panel and a profile panel based on the
 * stored login status, and sends taps to the app's other screens. initView binds the views.
 * initData registers three click groups and asks the server for the user state. onResume re-checks
 * the login status and requests the profile each time the fragment comes back to the front. Both
 * replies arrive in success, told apart by request tag: tag 0 fills the profile views and the
 * volunteer fields, and tag 1 sets userCode. The click handlers read those fields, so a tap made
 * before the replies arrive sees their default value of 0.
 */
package com.zallerix.timebank.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.activity.AuditActivity;
import com.zallerix.timebank.activity.DealActivity;
import com.zallerix.timebank.activity.IndentActivity;
import com.zallerix.timebank.activity.LoginActivity;
import com.zallerix.timebank.activity.MyInformationPersonageActivity;
import com.zallerix.timebank.activity.MyPersonCenterActivity;
import com.zallerix.timebank.activity.MyPersonTrueActivity;
import com.zallerix.timebank.activity.OnlineActivity;
import com.zallerix.timebank.activity.RegistActivity;
import com.zallerix.timebank.activity.RehabilitationCentreActivity;
import com.zallerix.timebank.activity.SettingsActivity;
import com.zallerix.timebank.activity.VolunteerActivity;
import com.zallerix.timebank.bean.StateBean;
import com.zallerix.timebank.bean.VolunteerMessageBean;

import java.util.HashMap;
import java.util.Map;

public class MyFragment extends BaseFragment {


    /**
     * Panel shown while the stored status does not equal the login-success text; onResume hides it
     * once that text is stored.
     */
    private View login;
    /**
     * Profile panel shown after login; popup also uses it as the anchor that centers the volunteer
     * dialog.
     */
    private View me;
    private ImageView iv_my_login_later_picture;
    private TextView tv_my_login_later_name;
    private TextView tv_my_login_later_signature;
    private TextView tv_my_login_later_member;
    private TextView tv_my_login_later_kangfubao;
    private TextView tv_my_login_later_attention;
    private TextView tv_my_login_later_fans;
    private ImageView iv_my_login_later_banner;

    /**
     * Set from the tag 1 reply. A value of 0 opens the personal information form and 1 opens the
     * member center; any other value makes the member center button do nothing.
     */
    private int userCode;
    /**
     * Set from the tag 0 reply and checked first when the volunteer center button is tapped.
     */
    private int volunteerCode;
    /**
     * Audit state from the tag 0 reply. It is only consulted when volunteerCode is neither 0 nor
     * 1: a value of 1 opens the audit screen and 3 shows a rejection toast.
     */
    private int volunteerAuditState;

    @Override
    protected void initView(View view) {
        login = get(R.id.my_fragment_login);
        me = get(R.id.my_fragment_me);

        iv_my_login_later_picture = (ImageView) get(R.id.iv_my_login_later_picture);
        tv_my_login_later_name = (TextView) get(R.id.tv_my_login_later_name);
        tv_my_login_later_signature = (TextView) get(R.id. tv_my_login_later_signature);
        tv_my_login_later_member = (TextView) get(R.id.tv_my_login_later_member);
        tv_my_login_later_kangfubao = (TextView) get(R.id.tv_my_login_later_kangfubao);
        tv_my_login_later_attention = (TextView) get(R.id.tv_my_login_later_attention);
        tv_my_login_later_fans = (TextView) get(R.id.tv_my_login_later_fans);
        iv_my_login_later_banner = (ImageView) get(R.id.iv_my_login_later_banner);
    }

    @Override
    protected void initData() {
         // Each helper attaches one shared listener to a fixed list of view ids, and a switch on
         // the clicked id picks the action.
         myfragmentonclicka();
         myfragmentonclickb();
         myfragmentonclickc();

        // The stored user id is sent as text; concatenating an empty string turns, for example, 42
        // into "42".
        int userId = SharedPreUtils.getInt(getActivity(), "userId");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        // Tag 1 asks for the user state; success reads userCode from this reply.
        net(false, false).get(1, "center/selectUserState", map);
    }

    /**
     * Handles login, register, settings and the balance text, each of which opens a fixed
     * activity.
     */
    private void myfragmentonclicka() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                switch (v.getId()) {
                    case R.id.tv_my_login_later_kangfubao:
                        intent = new Intent(getActivity(), DealActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.tv_login:
                        intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.tv_register:
                        intent = new Intent(getActivity(), RegistActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.iv_my_login_later_set:
                        intent = new Intent(getActivity(), SettingsActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        }, R.id.tv_login, R.id.tv_register, R.id.iv_my_login_later_set,R.id.tv_my_login_later_kangfubao);
    }

    /**
     * Order-status shortcuts. Each one opens the order list with a status label; the "more" and
     * "all orders" ids pass the same all-orders label.
     */
    private void myfragmentonclickb() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_my_login_later_more:
                        toIndent("全部");
                        break;
                    case R.id.iv_my_login_later_inaudit:
                        toIndent("审核中");
                        break;
                    case R.id.iv_my_login_later_inhand:
                        toIndent("进行中");
                        break;
                    case R.id.iv_my_login_later_inhands:
                        toIndent("已完成");
                        break;
                    case R.id.iv_my_login_later_tobe:
                        toIndent("待评价");
                        break;
                    case R.id.iv_my_login_later_allorders:
                        toIndent("全部");
                        break;
                }
            }
        }, R.id.iv_my_login_later_more, R.id.iv_my_login_later_inaudit, R.id.iv_my_login_later_inhand, R.id.iv_my_login_later_inhands, R.id.iv_my_login_later_tobe, R.id.iv_my_login_later_allorders);
    }

    /**
     * The volunteer center and member center choices depend on the codes fetched from the server;
     * the other entries open fixed screens.
     */
    private void myfragmentonclickc() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_my_login_later_integral_order:
                        Intent intent_a = new Intent(getActivity(), RehabilitationCentreActivity.class);
                        startActivity(intent_a);
                        break;
                    case R.id.iv_my_login_later_volunteer_center:
                        // 0 shows the volunteer invitation popup and 1 opens the verified
                        // volunteer page. Any other code falls through to the audit state checks,
                        // and an unmatched audit state does nothing.
                        if (volunteerCode == 0) {
                            popup();
                        } else if (volunteerCode == 1) {
                            Intent intent_b = new Intent(getActivity(), MyPersonTrueActivity.class);
                            startActivity(intent_b);
                        }else if (volunteerAuditState ==1){
                            startActivity(new Intent(getActivity(), AuditActivity.class));
                        }else if (volunteerAuditState==3){
                            toast("您的申请没有通过，请重新填写信息!");
                        }
                        break;
                    case R.id.iv_my_login_later_member_center:
                        if (userCode == 0) {
                            startActivity(new Intent(getActivity(), MyInformationPersonageActivity.class));
                        } else if (userCode == 1) {
                            startActivity(new Intent(getActivity(), MyPersonCenterActivity.class));
                        }
                        break;
                    case R.id.iv_my_login_later_customer_service_center:
                        Intent intent_b = new Intent(getActivity(), DealActivity.class);
                        startActivity(intent_b);
                        break;

                    case R.id.iv_my_login_later_volunteer_project:
                        Intent intent_c = new Intent(getActivity(), OnlineActivity.class);
                        startActivity(intent_c);
                        break;
                }
            }
        }, R.id.iv_my_login_later_integral_order, R.id.iv_my_login_later_volunteer_center, R.id.iv_my_login_later_member_center, R.id.iv_my_login_later_customer_service_center, R.id.iv_my_login_later_volunteer_project);
    }

    /**
     * Runs each time the fragment returns to the front, so a login or logout done in another
     * screen shows up here without recreating the fragment.
     */
    @Override
    public void onResume() {
        String stat = SharedPreUtils.getString(getActivity(), "stat");
        // Putting the constant first in equals makes a missing (null) status count as logged out
        // instead of throwing.
        if ("登录成功".equals(stat)) {
            login.setVisibility(View.GONE);
            me.setVisibility(View.VISIBLE);
        } else {
            login.setVisibility(View.VISIBLE);
            me.setVisibility(View.GONE);
        }
        int userId = SharedPreUtils.getInt(getActivity(), "userId");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        // Tag 0 reloads the profile, and success fills the avatar, name, signature and balance
        // from it. It is sent whether or not a login is stored.
        net(false, false).get(0, "center/selectUser", map);
        super.onResume();
    }

    public int getLayoutId() {
        return R.layout.my_fragment;
    }

    /**
     * Opens the order list with the status label stored under the "indentstatu" extra key.
     */
    private void toIndent(String type) {
        Intent toindent = new Intent(getActivity(), IndentActivity.class);
        toindent.putExtra("indentstatu", type);
        startActivity(toindent);
    }

    /**
     * Shows the volunteer invitation as a 1000 by 1500 pixel popup centered over the profile panel
     * and dims the host window to 30% opacity. Tapping the content, the button or the image each
     * dismiss it, and each path sets alpha back to 1; a new dismiss path that skipped this would
     * leave the screen dimmed.
     */
    private void popup() {
        View inflate = View.inflate(getActivity(), R.layout.dialog_volunteer, null);
        final PopupWindow popupWindow = new PopupWindow(inflate, 1000, 1500);
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 0.3f;
        getActivity().getWindow().setAttributes(attributes);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.showAtLocation(me, Gravity.CENTER, 0, 0);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1f;
                getActivity().getWindow().setAttributes(attributes);
            }
        });

        Button btn = inflate.findViewById(R.id.dialog_button);
        // Closes the popup and undims the window before opening the volunteer application screen.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1f;
                getActivity().getWindow().setAttributes(attributes);

                Intent intent = new Intent(getActivity(), VolunteerActivity.class);
                startActivity(intent);
            }
        });

        ImageView img = inflate.findViewById(R.id.dialog_image);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1f;
                getActivity().getWindow().setAttributes(attributes);
            }
        });
    }

    @Override
    public void success(int what, String json) {
        super.success(what, json);
        // A parse error or a null field in either reply is caught and printed, and the remaining
        // steps of that branch are skipped.
        try {
            if (what == 0) {
                VolunteerMessageBean volunteerMessageBean = new Gson().fromJson(json, VolunteerMessageBean.class);
                // Only the "0000" result code counts as success; any other code leaves the views
                // and fields unchanged.
                if ("0000".equals(volunteerMessageBean.getCode())) {
                   VolunteerMessageBean.DataBean data = volunteerMessageBean.getData();
                    String userIcon = data.getIcon();
                    // The icon path is appended to a fixed base address, and Glide crops the
                    // loaded image to a circle.
                    Glide.with(getContext()).load("http://api.example" + userIcon).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_my_login_later_picture);
                    tv_my_login_later_name.setText(data.getRealName());
                    // Appending an empty string turns a null signature into the text "null", which
                    // the check below shows as an empty field.
                    String personalSignature = data.getPersonalSignature()+"";
                    if (personalSignature.equals("null")){
                        tv_my_login_later_signature.setText("");
                    }else {
                        tv_my_login_later_signature.setText(personalSignature);
                    }
                    int userKfb = data.getUserKfb();
                    // Shows the balance as text, for example 25 becomes "25".
                    tv_my_login_later_kangfubao.setText(userKfb+"");
                    volunteerCode = data.getVolunteerCode();
                    // If the user detail object is null, this throws after volunteerCode is
                    // already updated, so the audit state keeps its previous value.
                    int volunteerAuditState = data.getUserDetail().getVolunteerAuditState();
                    this.volunteerAuditState=volunteerAuditState;
                    // The audit state is also saved to shared preferences under the key
                    // "volunteerAuditState".
                    SharedPreUtils.put(getActivity(), "volunteerAuditState", volunteerAuditState);
                }
            }
            // The tag 1 reply is only used to set userCode.
            if (what==1){
                StateBean stateBean = new Gson().fromJson(json, StateBean.class);
                if ("0000".equals(stateBean.getCode())) {
                    StateBean.DataBean data = stateBean.getData();
                    userCode = data.getUserCode();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
