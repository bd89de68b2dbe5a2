/*
 * Shows one public welfare help request, fetched using the pkId extra, and lets a logged-in
 * volunteer take it as an order. initData sends the detail request (id 0) and onResume sends the
 * user-state request (id 2). success() routes every response by its id, fills the views, and
 * caches the detail and the state codes in fields. The take-order button reads those fields to
 * choose between login, volunteer sign-up, audit or the agreement popup. The popup's confirm
 * button posts the order (id 1). A successful order then sends a friend request (id 3) and opens
 * OrderResultActivity with the poster's name and phone.
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.adapter.HomeParticularsAdapter;
import com.zallerix.timebank.bean.AppBean;
import com.zallerix.timebank.bean.OrderResultBean;
import com.zallerix.timebank.bean.ParticularsBean;
import com.zallerix.timebank.bean.StateBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页爱心帮助详情页
 * */

public class HelpParticularsActivity extends BaseAppCompatActivity {

    private ImageView image_particulars;
    private TextView particulars_name_one;
    private TextView particulars_age_one;
    private HomeParticularsAdapter homeParticularsAdapter;
    private TextView personalized_signature;
    private RecyclerView recyclerview_image;
    private TextView particulars_help;
    private TextView particulars_begin_time;
    private TextView particulars_stop_time;
    private TextView particulars_time;
    private TextView particulars_location;
    private TextView particulars_name;
    private TextView particulars_sex;
    private TextView particulars_age;
    private TextView particulars_title;
    private TextView particulars_demand;
    private TextView particulars_price;
    /**
     * Filled from center/selectUserState (request 2) on each resume. All three codes stay 0 until
     * the first response arrives, so a tap before then follows the 0 branches in the click handler.
     */
    private int userCode;
    private int volunteerCode;
    private int volunteerAuditCode;
    /**
     * User id of the poster, copied from the loaded detail. The click handler compares it with the
     * logged-in userId to refuse a user's own post. It is 0 until request 0 succeeds.
     */
    private int id;
    /**
     * Stays null until request 0 returns code "0000". The popup opens only once it is set, and
     * its confirm button reads it.
     */
    private ParticularsBean.DataBean particularsBeanData;
    /**
     * Root layout of the page, used only as the anchor the agreement popup is centred on.
     */
    private LinearLayout helpparticuars;

    @Override
    protected void initView() {
       // Each cast must match the widget type declared for that id in the layout, or a
       // ClassCastException is thrown here.
       helpparticuars=(LinearLayout)get(R.id.helpparticuars);
       image_particulars=(ImageView)get(R.id.image_particulars);
       particulars_name_one=(TextView)get(R.id.particulars_name_one);
       particulars_age_one=(TextView)get(R.id.particulars_age_one);
       personalized_signature=(TextView)get(R.id.personalized_signature);
       particulars_help=(TextView)get(R.id.particulars_help);
       particulars_begin_time=(TextView)get(R.id.particulars_begin_time);
       particulars_stop_time=(TextView)get(R.id.particulars_stop_time);
       particulars_time=(TextView)get(R.id.particulars_time);
       particulars_location=(TextView)get(R.id.particulars_location);
       particulars_name=(TextView)get(R.id.particulars_name);
       particulars_sex=(TextView)get(R.id.particulars_sex);
       particulars_age=(TextView)get(R.id.particulars_age);
       particulars_title=(TextView)get(R.id.particulars_title);
       particulars_demand=(TextView)get(R.id.particulars_demand);
       particulars_price=(TextView)get(R.id.particulars_price);
       recyclerview_image=(RecyclerView)get(R.id.recyclerview_image);
    }

    /**
     * The detail request and the user-state request of onResume may answer in either order. Their
     * ids (0 for the detail, 2 for the user state) select the branch in success().
     */
    @Override
    protected void initData() {
        Intent intent=getIntent();
        // A missing pkId extra falls back to 0, which is still sent, as the string "0".
        int pkId=intent.getIntExtra("pkId",0);
        Map<String, String> map = new HashMap<>();
        map.put("pkId",""+pkId);
        // Request id 0, so its answer lands in the what==0 branch of success().
        net(false,false).get(0,"welfare/selectPublicProjectDetail",map);
        // Listeners are attached before the detail arrives, so the handler must cope with
        // particularsBeanData still being null.
        particularsclick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked each time the page comes to the front, so a login made meanwhile counts.
        int userId = SharedPreUtils.getInt(HelpParticularsActivity.this, "userId");
        Map<String ,Object> map2=new HashMap<>();
        // The int goes into the map as an Object, while the home page sends this same request with
        // the id already turned into a string.
        map2.put("userId",userId);
        net(false,false).get(2,"center/selectUserState",map2);
    }

    /**
     * Routing for the take-order button. A user who is not logged in goes to login. A user trying
     * to take their own post gets a toast. With volunteerCode 0, audit code 1 goes to
     * AuditActivity and any other audit code goes to volunteer sign-up. With volunteerCode 1 and
     * audit code 2, the agreement popup opens once the detail has loaded. Every other combination
     * does nothing.
     */
    private void particularsclick() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 switch ((v.getId())){
                     case R.id.back_particulars:
                         finish();
                         break;
                     case R.id.order_receiving:
                          // Login is judged only by the stored "stat" string matching the success
                          // text. Any other value, including none, sends the user to
                          // LoginActivity.
                          if("登录成功".equals(SharedPreUtils.getString(HelpParticularsActivity.this, "stat"))){
                              // Because id stays 0 until the detail loads, this own-post check
                              // only compares against the real poster after request 0 has
                              // succeeded.
                              if (SharedPreUtils.getInt(HelpParticularsActivity.this, "userId")==id){
                                  toast("您不能接自己发布的订单!");
                              }else {
                              if (volunteerCode==0){
                                  if (volunteerAuditCode==1){
                                      Intent intent=new Intent(HelpParticularsActivity.this,AuditActivity.class);
                                      startActivity(intent);
                                  }else {
                                      Intent intent=new Intent(HelpParticularsActivity.this,VolunteerActivity.class);
                                      startActivity(intent);

                                  }
                              }else if(volunteerCode==1){
                                  // The null check keeps the popup's confirm button from reading
                                  // detail fields before request 0 has filled them. A tap before
                                  // that does nothing.
                                  if (volunteerAuditCode==2&&particularsBeanData!=null){
                                      popup();
                                  }
                              }
                              }

                          }else{
                              Intent intent=new Intent(HelpParticularsActivity.this,LoginActivity.class);
                              startActivity(intent);
                          }
                         break;
                 }
            }
        },R.id.back_particulars,R.id.order_receiving);
    }
    /**
     * Builds and shows the agreement popup. It must only be called once particularsBeanData is
     * set, because its confirm button reads it without a null check.
     */
    private void popup() {
        final View view = View.inflate(this, R.layout.order_receiving_hint, null);
        // The size is a fixed 900 by 700 pixels and is not scaled for screen density.
        final PopupWindow popupWindow = new PopupWindow(view, 900, 700);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The page is dimmed to 30% opacity while the popup shows. Each path below that dismisses
        // the popup sets alpha back to 1, or the page would stay dim.
        params.alpha = 0.3f;
        this.getWindow().setAttributes(params);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.showAtLocation(helpparticuars, Gravity.CENTER, 0, 0);
        // A tap on the popup's background closes it, the same as the cancel button.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        LinearLayout order_tv=view.findViewById(R.id.order_tv);
        order_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement page opens on top without closing the popup, so the user comes
                // back to the still-open popup to tick the box.
                Intent intent=new Intent(HelpParticularsActivity.this,ProtocolActivity.class);
                startActivity(intent);
            }
        });
        TextView order_tv_one=view.findViewById(R.id.order_tv_one);
        order_tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        final CheckBox order_cb=view.findViewById(R.id.order_cb);
        TextView order_tv_two=view.findViewById(R.id.order_tv_two);
        order_tv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm proceeds only with the agreement box ticked. Otherwise the popup stays
                // open and a toast asks for consent.
                if (order_cb.isChecked()){
                    popupWindow.dismiss();
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                    // The taker's id and real name come from stored preferences, not from the
                    // detail.
                    int  userId = SharedPreUtils.getInt(HelpParticularsActivity.this, "userId");
                    String  realName = SharedPreUtils.getString(HelpParticularsActivity.this, "realName");
                    Map<String,String> map=new HashMap<>();
                    // Every order field is copied from the loaded detail, which the popup waits
                    // for.
                    map.put("publicWelfareProjectId",""+particularsBeanData.getId());
                    map.put("welfareProjectTitle",particularsBeanData.getServiceTitle());
                    map.put("orderServiceType",particularsBeanData.getServiceTypeStr());
                    map.put("contactId",""+particularsBeanData.getUserInfo().getId());
                    map.put("contact",particularsBeanData.getContact());
                    map.put("contactSex",""+particularsBeanData.getContactSex());
                    map.put("contactAge",""+particularsBeanData.getContactAge());
                    // The first welfare image is sent as userIcon, or "" when there is none.
                    List<String> images = particularsBeanData.getWelfareImageArray();
                    map.put("userIcon",images==null||images.isEmpty()?"":images.get(0));
                    map.put("serviceHour",""+particularsBeanData.getServiceHour());
                    map.put("serviceKfb",""+particularsBeanData.getServiceKfb());
                    map.put("sysUserId",""+userId);
                    map.put("sysUserName",realName);
                    // Request id 1, sent as a post, and its result is handled in the what==1
                    // branch of success().
                    net(false,false).post(1,"timedeal/addOrder",map);
                }else {
                    toast("请先同意时间银行用户接单协议");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_particulars_activity;
    }
    @Override
    public void success(int what, String result) {
        super.success(what, result);
        // An exception in any branch, such as a parse error or a null field, stops that branch
        // where it occurred and is only printed.
        try {
            if (what==0){
                ParticularsBean particularsBean=new Gson().fromJson(result,ParticularsBean.class);
                if ("0000".equals(particularsBean.getCode())){
                    particularsBeanData = particularsBean.getData();
                    // The icon path from the server is appended to a fixed host prefix, and the
                    // image is drawn cropped to a circle.
                    Glide.with(HelpParticularsActivity.this).load("http://timebank.example"+ particularsBeanData.getUserInfo().getIcon()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(image_particulars);
                    particulars_name_one.setText(particularsBeanData.getUserInfo().getRealName());
                    particulars_age_one.setText(particularsBeanData.getUserInfo().getUserAge()+"");
                    // A null signature turns into the text "null" through concatenation, so the
                    // result is compared with "null" to show an empty field instead.
                    if (""+particularsBeanData.getUserInfo().getPersonalSignature()!=null){
                        String s=particularsBeanData.getUserInfo().getPersonalSignature()+"";
                        if (s.equals("null")){
                            personalized_signature.setText("");
                        }else {
                            personalized_signature.setText(s);
                        }

                    }
                    particulars_help.setText(particularsBeanData.getServiceTypeStr());
                    particulars_begin_time.setText(particularsBeanData.getServicePointStr());
                    particulars_stop_time.setText(particularsBeanData.getServicePointEndStr());
                    particulars_time.setText(particularsBeanData.getServiceHour()+"小时");
                    particulars_location.setText(particularsBeanData.getServiceLocation());
                    particulars_name.setText(particularsBeanData.getContact());
                    // Contact sex 0 shows female and 1 shows male. Any other value leaves the
                    // view's text unchanged.
                    if (particularsBeanData.getContactSex()==0){
                        particulars_sex.setText("女");
                    }else if(particularsBeanData.getContactSex()==1){
                        particulars_sex.setText("男");
                    }
                    particulars_age.setText(particularsBeanData.getContactAge()+"");
                    particulars_title.setText(particularsBeanData.getServiceTitle());
                    particulars_demand.setText(particularsBeanData.getServiceContent());
                    particulars_price.setText(particularsBeanData.getServiceKfb()+"");
                    List<String> welfareImageArray = particularsBeanData.getWelfareImageArray();
                    // Three columns, scrolling vertically, with images of different heights
                    // staggered.
                    StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                    recyclerview_image.setLayoutManager(gridLayoutManager);
                    // With a null image list no adapter is made, so the grid gets the field's
                    // earlier value, which is null on the first load.
                    if (welfareImageArray!=null){
                        homeParticularsAdapter = new HomeParticularsAdapter(HelpParticularsActivity.this,welfareImageArray);
                    }
                    recyclerview_image.setAdapter( homeParticularsAdapter);

                    // This is set last, so an exception earlier in this branch leaves id at its
                    // old value even though particularsBeanData is already set.
                    id = particularsBeanData.getUserInfo().getId();
                }
            }
            if (what==1){
                OrderResultBean orderResultBean=new Gson().fromJson(result,OrderResultBean.class);
                if("0000".equals(orderResultBean.getCode())){
                    // particularsBeanData is set at this point, because the order request can only
                    // be sent from the popup, which opens only after the detail has loaded.
                    String friendName = particularsBeanData.getUserInfo().getRealName();
                    String contactPhone = particularsBeanData.getContactPhone();
                    String huanxinphone = SharedPreUtils.getString(HelpParticularsActivity.this, "huanxinphone");
                    Map<String,String> map=new HashMap<>();
                    map.put("userPhone",huanxinphone);
                    map.put("friendPhone",contactPhone);
                    // The friend request runs while the result page opens. Its answer (id 3) is
                    // only logged.
                    net(false,false).get(3,"message/addUserFriend",map);
                    Intent intent =new Intent(HelpParticularsActivity.this,OrderResultActivity.class);
                    intent.putExtra("friendName",friendName);
                    intent.putExtra("contactPhone",contactPhone);
                    startActivity(intent);
                }else {
                    toast("接取失败");
                }
            }
            if (what==2){
                // The codes are updated only on "0000". A failed state request keeps the previous
                // values, which are 0 on the first load.
                StateBean state=new Gson().fromJson(result,StateBean.class);
                if ("0000".equals(state.getCode())){
                    StateBean.DataBean data = state.getData();
                    userCode = data.getUserCode();
                    volunteerCode = data.getVolunteerCode();
                    volunteerAuditCode = data.getVolunteerAuditCode();
                }
            }
            if (what==3){
                AppBean addFriendBean=new Gson().fromJson(result,AppBean.class);
                if("0000".equals(addFriendBean.getCode())){
                    Log.e("tag","添加好友成功!");
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
