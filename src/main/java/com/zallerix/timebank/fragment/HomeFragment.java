/*
 * Builds the home screen from several sources: the current city from a one-shot location fix,
 * volunteer statistics and banner images from five GET requests sent on each resume, and header
 * views that depend on login state, above three tabbed child fragments in a ViewPager. onCreate
 * asks for coarse location permission on API 23 and above, then starts locating either at once or
 * in onRequestPermissionsResult. onLocationChanged writes the city and stops the client. success
 * routes each response to its views by request code, 1 to 5. The height passed in through the
 * arguments goes to StickHeadScrollView in initData to size the sticky header and pager.
 */
package com.zallerix.timebank.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.stx.xhb.xbanner.XBanner;
import com.zallerix.timebank.R;
import com.zallerix.timebank.activity.DealActivity;
import com.zallerix.timebank.activity.IndentActivity;
import com.zallerix.timebank.activity.LoginActivity;
import com.zallerix.timebank.bean.BannerBean;
import com.zallerix.timebank.bean.CreditBean;
import com.zallerix.timebank.bean.OnlineNumberBean;
import com.zallerix.timebank.bean.ServiceTimesBean;
import com.zallerix.timebank.bean.VolunteerMessageBean;
import com.zallerix.timebank.utils.StickHeadScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint suppression is needed for the constructor that takes an argument. It keeps the height
 * in the arguments, so a fragment the system rebuilds through the empty constructor still has it.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements AMapLocationListener {

    private TabLayout tab_view;
    private TextView home_fragment_address;
    private ViewPager view_pager;
    private List<Fragment> fragments;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private XBanner banner;
    private TextView service_number, service_credit, number_of_volunteers, hours, service_kfb;
    private LinearLayout home_nv_ll,linearone;
    private LinearLayout drawerLayout;
    private RelativeLayout hand_view;
    private StickHeadScrollView mStickHeadScrollView;
    /**
     * Read from the arguments in onCreate and passed to resetHeight in initData.
     */
    private int measuredHeight;
    private TextView tv_login;
    private ImageView image_erweima;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments to be set, as the int constructor does. A Bundle returns 0 for a
        // missing key.
        measuredHeight = getArguments().getInt("measuredHeight");
        // Below API 23 location permission is granted at install, so locating starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult under this request code, and
                // locating starts there if it is granted.
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_CALL_LOCATION);
            } else {
                //定位
                showLocation();
            }
        }else{
            //定位
            showLocation();
        }
    }
    /**
     * Sets no arguments itself; onCreate reads the height from whatever arguments the fragment was
     * given.
     */
    public HomeFragment() {
    }
    @SuppressLint("ValidFragment")
    public HomeFragment(int measuredHeight) {
        Bundle args = new Bundle();
        args.putInt("measuredHeight", measuredHeight);
        setArguments(args);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When stat matches neither string, both views keep their current visibility.
        String stats = SharedPreUtils.getString(getActivity(), "stat");
        if(stats.equals("登录成功")){
            image_erweima.setVisibility(View.VISIBLE);
            tv_login.setVisibility(View.GONE);
        }else if(stats.equals("登录失败")){
            image_erweima.setVisibility(View.GONE);
            tv_login.setVisibility(View.VISIBLE);
        }

        // Concatenation turns the stored int into a string; for example, 42 becomes "42".
        String useid = ""+SharedPreUtils.getInt(getContext(), "userId");

        // The same id goes out under two keys: userId for the user request, and volunteerId for
        // the two volunteer requests.
        Map<String,String> Mapmessage=new HashMap<>();
        Mapmessage.put("userId",useid);
        Map<String,String> maplist=new HashMap<>();
        maplist.put("volunteerId",useid);
        // The first argument to get is the code that success routes on: 1 statistics, 2 banner, 3
        // user, 4 service count and 5 volunteer info. All five are sent on every resume, so the
        // figures reload each time the screen returns.
        net(false, false).get(1, "volunteer/statistics", null);
        net(true, false).get(2, "banner/selectBanner", null);
        net(false, false).get(3, "center/selectUser", Mapmessage);
        net(false, false).get(4, "volunteer/selectVolunteerNumberOfService", maplist);
        net(false, false).get(5, "volunteer/selectVolunteerInfo", maplist);
    }
    @Override
    protected void initView(View view) {

        home_fragment_address = get(R.id.home_fragment_address);
        tab_view = get(R.id.tab_view);
        view_pager = get(R.id.view_pager);
        //公益卡创建
        banner = get(R.id.banner);
        //可提现
        service_kfb = get(R.id.service_kfb);
        //公益卡开通登录
        home_nv_ll = get(R.id.home_nv_ll);
        //公益卡
        drawerLayout = get(R.id.home_dl);
        linearone = get(R.id.linearone);
        hand_view = get(R.id.hand_view);
        mStickHeadScrollView = get(R.id.sv);

        //服务认证
        number_of_volunteers = get(R.id.number_of_volunteers);
        //服务时长
        hours = get(R.id.hours);
        //服务次数
        service_number = get(R.id.service_number);
        //信用额度
        service_credit = get(R.id.service_credit);

        tv_login=get(R.id.tv_login);
        image_erweima=get(R.id.image_erweima);
    }

    @Override
    protected void initData() {
        // One listener serves all six ids listed after it and switches on the clicked view's id.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.home_sousuo:
                            toast("正在开发中，敬请期待!");
                            break;
                        case R.id.home_nv_ll://公益卡
                            toast("正在开发中，敬请期待!");
                            break;
                        case R.id.tv_login:
                            Intent intent=new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.image_erweima:
                            toast("已登录");
                            break;
                        case R.id.liner2://交易中
                            Intent intent1=new Intent(getActivity(), DealActivity.class);
                            startActivity(intent1);
                            break;
                        case R.id.liner3://已完成

                            Intent intent2=new Intent(getActivity(), IndentActivity.class);
                            intent2.putExtra("indentstatu","全部");
                            startActivity(intent2);
                            break;
                    }
            }
        }, R.id.home_sousuo,R.id.tv_login,R.id.image_erweima,R.id.liner2,R.id.liner3, R.id.home_nv_ll);
        tab_view.setFocusable(true);
        tab_view.setFocusableInTouchMode(true);
        tab_view.requestFocus();


        // Uses the height read from the arguments in onCreate, which is 0 if none was given.
        mStickHeadScrollView.resetHeight(hand_view, view_pager, measuredHeight);
        //悬浮时调用，动态改变tab样式
        mStickHeadScrollView.gotohand();
        // The pager is built once here, not on resume, so the child fragments are not recreated
        // when the screen returns.
        switchList();

    }

    @Override
    public void success(int what, String result) {
        super.success(what, result);

            // One try covers every branch, so a malformed body only prints a stack trace and
            // leaves that request's views unchanged.
            try {
                // Only one branch matches, since what is a single request code.
                if (what == 1) {
                    OnlineNumberBean mOnlineNumber = new Gson().fromJson(result, OnlineNumberBean.class);
                    if ("0000".equals(mOnlineNumber.getCode())) {
                        OnlineNumberBean.DataBean data = mOnlineNumber.getData();
                        int CountLengthOfService = data.getCountLengthOfService();
                        int CountVolunteer = data.getCountVolunteer();
                        number_of_volunteers.setText("" + CountVolunteer);
                        hours.setText("" + CountLengthOfService);
                    }
                }
                if (what == 2) {
                    // Unlike the other branches, this checks whether the raw body contains "0000"
                    // anywhere, not the parsed code field.
                    if (result.contains("0000")) {
                        BannerBean model = new Gson().fromJson(result, BannerBean.class);
                        List<BannerBean.DataBean> data1 = model.getData();
                        final List<String> images = new ArrayList<>();
                        // With null data the image list stays empty and the banner is given no
                        // pages.
                        if (data1 != null) {
                            for (int i = 0; i < data1.size(); i++) {
                                // Each image address is a fixed base address followed by the
                                // item's image path.
                                images.add("http://banner-server.example" + data1.get(i).getImagePath());
                            }
                        }
                        banner.setData(images, null);
                        // The adapter loads the address at the same position from images, so
                        // images and the data given to setData stay aligned by index.
                        banner.setmAdapter(new XBanner.XBannerAdapter() {
                            @Override
                            public void loadBanner(XBanner banner, Object model, View view, int position) {

                                Glide.with(getActivity()).load(images.get(position)).into((ImageView) view);

                            }
                        });

                    }

                }
                if (what == 3) {
                    VolunteerMessageBean volunteerMessageBean = new Gson().fromJson(result, VolunteerMessageBean.class);
                    if ("0000".equals(volunteerMessageBean.getCode())) {
                        VolunteerMessageBean.DataBean data = volunteerMessageBean.getData();
                        int volunteerLevel = data.getVolunteerLevel();
                        // Request 5 also writes service_credit; the view shows whichever of the
                        // two responses is handled later.
                        service_credit.setText("" + volunteerLevel);
                        int userKfb = data.getUserKfb();
                        service_kfb.setText("" + userKfb);
                    }
                }
                if(what==4){
                    ServiceTimesBean serviceTimesBean=new Gson().fromJson(result,ServiceTimesBean.class);
                    if ("0000".equals(serviceTimesBean.getCode())) {
                        // Concatenation turns the data into text, whatever its type.
                        String data = serviceTimesBean.getData()+"";
                        service_number.setText(data);
                    }
                }
                if(what==5){
                    CreditBean creditBean=new Gson().fromJson(result,CreditBean.class);
                    if ("0000".equals(creditBean.getCode())) {
                        CreditBean.DataBean data = creditBean.getData();
                        // Overwrites the level written by request 3 if that response was handled
                        // first.
                        service_credit.setText(data.getDengji());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh_toggle: {
                mSwipeRefreshLayout.setEnabled(!mSwipeRefreshLayout.isEnabled());
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void switchList() {
        List<String> titles = new ArrayList<>();
        titles.add("受助者");
        titles.add("志愿者");
        titles.add("公益世界");
        fragments = new ArrayList<>();
        fragments.add(new HelpOthersFragment());
        fragments.add(new HelpYourselfFragment());
        fragments.add(new VolunteerFragment());
        // The limit equals the page count, 3, so no page is destroyed on swipe and each list keeps
        // its loaded rows.
        view_pager.setOffscreenPageLimit(fragments.size());
        view_pager.setAdapter(adapter(titles));
        /* 数据添加完毕之后,将TabLayout与ViewPager绑定到一起 */
        tab_view.setupWithViewPager(view_pager);
    }

    /**
     * Uses this fragment's child fragment manager, so the nested pages live and are restored with
     * it. titles and fragments must have the same length and order.
     */
    private PagerAdapter adapter(final List<String> titles) {
        PagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same instances built in switchList, not new ones.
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
        };
        return pagerAdapter;
    }
    /**
     * Links requestPermissions in onCreate to the check in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_LOCATION = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_LOCATION) {
            // An empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showLocation();
            } else {
                // Permission Denied
                toast("权限已拒绝,不能定位");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //初始化定位
    public AMapLocationClient mlocationClient;
    /**
     * showLocation assigns both fields a new client and a new option each time it runs.
     */
    public AMapLocationClientOption mLocationOption = null;

    private void showLocation() {
        try {
            //初始化client
            mlocationClient = new AMapLocationClient(getActivity());
            //设置定位参数
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mLocationOption.setOnceLocation(true);
            // The listener is this fragment, so results arrive in onLocationChanged.
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位间隔,单位毫秒
            mLocationOption.setInterval(5000);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // Any exception while building or starting the client is ignored, and the address
            // keeps its previous text.
            mlocationClient.startLocation();//启动定位
        } catch (Exception e) {

        }
    }


    //获取定位返回参数
    @Override
    public void onLocationChanged(AMapLocation loc) {
        if (null != loc) {
            // 判断返回码为0，即高德SDK没有出现错误
            try {
                if (loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    // A null city leaves the address text unchanged, though the client is still
                    // stopped.
                    if (loc.getCity() != null) {
                        String city = loc.getCity();
                        home_fragment_address.setText(city);
                    }
                    mlocationClient.stopLocation();//停止定位
                } else {//定位失败
                    String AmapErrors = "location Error, ErrCode:"
                            + loc.getErrorCode() + ", errInfo:"
                            + loc.getErrorInfo();
                    // On failure the client is not stopped here; onStop and onDestroy stop and
                    // release it.
                    Log.e("AmapError", AmapErrors);
                }
            } catch (Exception e) {

            }

        }
    }

    //停止定位
    @Override
    public void onStop() {
        super.onStop();
        // onResume does not start locating again; only onCreate and the permission callback do.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }

    @Override
    public void onDestroy() {
        // The client is released before the superclass's onDestroy runs.
        destroyLocation();
        super.onDestroy();
    }

    //销毁定位
    private void destroyLocation() {
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
            // Set to null so the null checks in onStop and here skip a client that has already
            // been released.
            mlocationClient = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment;
    }


}
