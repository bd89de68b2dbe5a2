/*
 * Hosts the app's four main tabs in a ViewPager kept in step with a bottom RadioGroup, and opens a
 * full-screen menu popup from an image button. onResume asks center/selectUserState about the
 * stored userId, and success() caches the user and volunteer codes. The popup's publish and
 * volunteer-activity buttons use those codes to pick their target screen. A back press asks for a
 * second press within two seconds before finishing.
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.StateBean;
import com.zallerix.timebank.fragment.HomeFragment;
import com.zallerix.timebank.fragment.MyFragment;
import com.zallerix.timebank.fragment.SecondFragment;
import com.zallerix.timebank.fragment.ThirdlyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageActivity extends BaseAppCompatActivity {
    /**
     * Fragments in page order, filled once by FragmentSwitchover. Index i here matches case i in
     * both switch statements below.
     */
    private List<Fragment> list = new ArrayList<>();
    private ViewPager home_pager;
    private RadioGroup home_radio;
    private ImageView Volunteer_to_release;
    private ImageView volunteer_deed;
    private ImageView volunteer_activity;
    private ImageView volunteer_classroom;
    private ImageView volunteer_sign;
    private ImageView volunteer_tissue;
    private ImageView pop_close;
    private ImageView image_pop;
    /**
     * Set from center/selectUserState on each resume. Both codes are 0 until the first response
     * arrives, and the publish and activity buttons route on them.
     */
    private int userCode;
    private int volunteerCode;

    @Override
    protected void initView() {
        home_pager = (ViewPager) findViewById(R.id.home_pager);
        home_radio = (RadioGroup) findViewById(R.id.home_radio);
        image_pop=(ImageView)get(R.id.image_pop);
    }


    /**
     * True for two seconds after a first back press. A second press inside that window finishes
     * the activity.
     */
    private boolean mIsExit;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void initData() {
        FragmentSwitchover();
        // A limit of 4 covers the three other pages, so all four fragments stay alive once created
        // and switching tabs does not rebuild them.
        home_pager.setOffscreenPageLimit(4);
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.image_pop:
                        pop();
                        break;
                }
            }
        },R.id.image_pop);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked each time Home comes to the front, so a login made meanwhile counts.
        String id = SharedPreUtils.getInt(HomePageActivity.this ,"userId")+"";
        Map<String ,String > map=new HashMap<>();
        map.put("userId",id);
        net(false,false).get(0,"center/selectUserState",map);
    }

    @Override
    public void success(int what, String result) {
        super.success(what, result);
        if (what==0){
            StateBean stateBean=new Gson().fromJson(result,StateBean.class);
            // The codes change only on "0000". Otherwise they keep their earlier values, which are
            // 0 before any answer.
            if ("0000".equals(stateBean.getCode())){
                StateBean.DataBean data = stateBean.getData();
                 userCode = data.getUserCode();
                 volunteerCode = data.getVolunteerCode();
            }
        }
    }

    /**
     * Builds a new popup on each tap. Its buttons read userCode and volunteerCode at click time,
     * so a state answer that arrives while the popup is open still counts.
     */
    private void pop() {
        View view1=View.inflate(this,R.layout.activity_home_page,null);
        View view=View.inflate(this,R.layout.pop_window_father,null);
        // Being focusable, having a non-null background and allowing outside touches lets back or
        // a touch outside the content close the popup.
        final PopupWindow popupWindow=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // With a factor of 1.0 the height equals the full display height in pixels, for example
        // 1920 on a 1080 by 1920 screen.
        float f = 1.0f;
        popupWindow.setHeight(Math.round(dm.heightPixels * f));
        popupWindow.setAnimationStyle(R.style.pop_shop_anim);
        popupWindow.showAtLocation(view1, Gravity.BOTTOM, 0, 0);

        pop_close = (ImageView) view.findViewById(R.id.pop_close);
        pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        Volunteer_to_release = (ImageView) view.findViewById(R.id.Volunteer_to_release);
        Volunteer_to_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userCode 0 sends the user to fill in their profile and 1 sends them to the
                // publish form. Other values do nothing, and the code is 0 until the state answer
                // arrives.
                if (userCode == 0) {
                    Intent intent = new Intent(HomePageActivity.this, MyInformationActivity.class);
                    startActivity(intent);
                } else if (userCode == 1) {
                    Intent intent = new Intent(HomePageActivity.this, VolunteerToReleaseActivity.class);
                    startActivity(intent);
                }
            }
        });
        volunteer_deed = (ImageView) view.findViewById(R.id.volunteer_deed);
        volunteer_deed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageActivity.this, DonateActivity.class);
                startActivity(intent);
            }
        });
        volunteer_activity = (ImageView) view.findViewById(R.id.volunteer_activity);
        volunteer_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a stored "stat" matching the login text, volunteerCode 0 leads to volunteer
                // sign-up and 1 leads to the user's volunteer page. Any other code does nothing.
                if("登录成功".equals(SharedPreUtils.getString(HomePageActivity.this, "stat"))){
                    if (volunteerCode==0){
                        Intent intent=new Intent(HomePageActivity.this,VolunteerActivity.class);
                        startActivity(intent);
                    }
                    if (volunteerCode==1) {
                        Intent intent=new Intent(HomePageActivity.this,MyPersonTrueActivity.class);
                        startActivity(intent);
                    }
                }else {
                    Intent intent=new Intent(HomePageActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        volunteer_classroom = (ImageView) view.findViewById(R.id.volunteer_classroom);
        volunteer_classroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageActivity.this, ClassRoomActivity.class);
                startActivity(intent);
            }
        });
        volunteer_sign = (ImageView) view.findViewById(R.id.volunteer_sign);
        volunteer_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("正在开发中，敬请期待!");
            }
        });
        volunteer_tissue = (ImageView) view.findViewById(R.id.volunteer_tissue);
        volunteer_tissue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageActivity.this, OrganizingActivity.class);
                startActivity(intent);
            }
        });

    }


    private void FragmentSwitchover() {
        // Measuring the RadioGroup with UNSPECIFIED specs gives its natural height before layout
        // has run, so HomeFragment can be built knowing the tab bar height.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        home_radio.measure(w,h);
        int height=home_radio.getMeasuredHeight();
        list.add(new HomeFragment(height));
        list.add(new SecondFragment());
        list.add(new ThirdlyFragment());
        list.add(new MyFragment());
        // getItem returns the same instances held in list. FragmentPagerAdapter asks for a
        // position only when it has no fragment for that position yet.
        home_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }
            @Override
            public int getCount() {
                return list.size();
            }
        });
        home_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe moves the radio check to match the page. The four cases must follow the
                // order of list.
                switch (position) {
                    case 0:
                        home_radio.check(R.id.but_all);
                        break;
                    case 1:
                        home_radio.check(R.id.but_Low_interest_rate);
                        break;
                    case 2:
                        home_radio.check(R.id.but_new_products);
                        break;
                    case 3:
                        home_radio.check(R.id.but_new_productss);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        home_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A tab tap moves the pager. Together with onPageSelected this keeps the pager and
                // the radio group on the same index.
                switch (checkedId) {
                    case R.id.but_all:
                        home_pager.setCurrentItem(0);
                        break;
                    case R.id.but_Low_interest_rate:
                        home_pager.setCurrentItem(1);
                        break;
                    case R.id.but_new_products:
                        home_pager.setCurrentItem(2);
                        break;
                    case R.id.but_new_productss:
                        home_pager.setCurrentItem(3);
                        break;
                }
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_page;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsExit) {
                finish();
            } else {
                toast("再按一次退出应用");
                mIsExit = true;
                // Each first press schedules its own reset on the main thread after 2000 ms.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mIsExit = false;
                    }
                }, 2000);
            }
            // 不再执行之后的操作
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
