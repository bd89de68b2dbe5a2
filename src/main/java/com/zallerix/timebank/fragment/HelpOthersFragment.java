/*
 * Loads a paged list of public projects into a RecyclerView with pull-to-refresh and load-more.
 * Refresh, load-more and each resume set page and flag, then ask for a one-shot location fix. The
 * fix callback posts the page request, and success parses the response and either rebuilds the
 * adapter or extends its list, depending on flag. initData also posts page 1 directly, without
 * waiting for a fix. Because the request is built only later in onLocationChanged, page and flag
 * must be set before showLocation runs.
 */
package com.zallerix.timebank.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.ralravan.ming.base.BaseFragment;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zallerix.timebank.R;
import com.zallerix.timebank.adapter.HomeSelectAdapter;
import com.zallerix.timebank.bean.HomeSelectBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpOthersFragment extends BaseFragment implements AMapLocationListener {
    private RecyclerView help_others_recycler;
    /**
     * Rows of the latest response only; allList holds every row shown so far.
     */
    private List<HomeSelectBean.DataBean.RowsBean> rows;
    private HomeSelectAdapter homeSelectAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Sent as pageNum. It starts at 1, is reset to 1 on refresh and resume, and is incremented by
     * load-more.
     */
    private int page = 1;
    /**
     * When true, the next response rebuilds the adapter. When false, the new rows are appended to
     * the existing adapter's list.
     */
    private boolean flag=true;
    private List<HomeSelectBean.DataBean.RowsBean> allList = new ArrayList<>();
    /**
     * Holds longitude then latitude from the last successful fix and is cleared before each fill.
     * It is not put into the request map.
     */
    private ArrayList<Object> objects;

    @Override
    protected void initView(View view) {
        help_others_recycler = get(R.id.help_others_recycler);
        mSmartRefreshLayout = get(R.id.smart_refresh_layout);
    }

    @Override
    protected void initData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageNum", page);
        // The first page is requested here directly, and onResume then asks for a fix that posts
        // page 1 again. Both responses arrive with flag true, so the later one replaces the list
        // instead of doubling it.
        net(true, false).post(0, "welfare/selectPublicProject", map);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        help_others_recycler.setLayoutManager(mLayoutManager);
        objects = new ArrayList<>();
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                flag=true;
                allList.clear();
                page = 1;
                showLocation();
                // Refresh ends at once, without waiting for the response that comes through the
                // location callback.
                mSmartRefreshLayout.finishRefresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                flag=false;
                // Example: after page 1 has loaded, the first load-more sends pageNum 2 once the
                // fix arrives.
                page++;
                showLocation();
                mSmartRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void success(int what, String result) {
        super.success(what, result);

        if (what == 0) {
            // Clears any earlier no-more-data state so a later load-more can run again.
            mSmartRefreshLayout.setNoMoreData(false);
            HomeSelectBean homeSelectBean = new Gson().fromJson(result, HomeSelectBean.class);
            // Any other code leaves the list and adapter untouched.
            if ("0000".equals(homeSelectBean.getCode())) {
                rows = homeSelectBean.getData().getRows();
                Log.e("tag", rows.toString());
                Log.e("tag", "-------------------------------");
                if(flag){
                    // An empty page leaves the current adapter on screen and marks no more data
                    // until the next response resets it.
                    if (rows.size()==0){
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    allList.clear();
                    allList.addAll(rows);
                    // The adapter is built on rows, then handed allList, which at this point holds
                    // the same rows.
                    homeSelectAdapter = new HomeSelectAdapter(getActivity(), rows);
                    help_others_recycler.setAdapter(homeSelectAdapter);
                    homeSelectAdapter.setList(allList);
                }else{
                    if (rows.size()==0){
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    // Example: 10 rows are shown and a second page of 10 arrives, so allList holds
                    // 20 and the adapter is given all 20.
                    allList.addAll(rows);
                    homeSelectAdapter.setList(allList);
                }
            }
        }
    }

    //初始化定位
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption = null;
    private double newLatitudes, newLongitudes;//经纬度
    /**
     * Builds the client on the first call and restarts it on later ones, with one-shot mode on.
     * Any exception is swallowed, so if starting fails no page request follows.
     */
    private void showLocation(){
        try {
            //初始化client
            if (mlocationClient == null) {
                mlocationClient = new AMapLocationClient(getActivity()) ;
            }
            //设置定位参数
            mLocationOption=new AMapLocationClientOption();
            // 设置定位监听
            mLocationOption.setOnceLocation(true);
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位间隔,单位毫秒
            mLocationOption.setInterval(5000);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();//启动定位
        } catch (Exception e) {

        }
    }
    //获取定位返回参数
    @Override
    public void onLocationChanged(AMapLocation loc) {
        if (null != loc) {
            try {
                if (loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    newLatitudes=loc.getLatitude();//经纬度
                    newLongitudes=loc.getLongitude();
                    // Longitude is stored before latitude.
                    objects.clear();
                    objects.add(newLongitudes);
                    objects.add(newLatitudes);
                    Map<String ,Object> map=new HashMap<>();
                    map.put("pageNum",page);
                    // The caller of showLocation set page before the fix, so this posts the page
                    // that refresh, load-more or resume chose.
                    net(true, false).post(0, "welfare/selectPublicProject", map);
                    // Stopped after posting so the client delivers no further fixes for this
                    // request.
                    mlocationClient.stopLocation();//停止定位
                } else {
                    //定位失败
                    String AmapErrors = "location Error, ErrCode:"
                            + loc.getErrorCode() + ", errInfo:"
                            + loc.getErrorInfo();
                    // On failure no request is posted, and page stays as the caller left it.
                    Log.e("AmapError", AmapErrors);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears the accumulated list and requests a fresh fix, reloading from page 1.
        flag=true;
        page = 1;
        if(allList.size()>0){allList.clear();}
        showLocation();
    }

    @Override
    public void onDestroy() {
        if (mlocationClient != null) {
            // Releases the client built in showLocation; it is null if no location was ever
            // requested.
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.help_others_fragment;
    }
}
