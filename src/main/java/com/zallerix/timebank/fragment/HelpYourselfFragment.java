/*
 * Shows a paged volunteer list in a RecyclerView with pull-to-refresh and load-more. initData
 * posts page 1, and the two listeners change page and flag, then post again with one shared map.
 * success either rebuilds the adapter or appends the new rows to allList.
 */
package com.zallerix.timebank.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralravan.ming.base.BaseFragment;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zallerix.timebank.R;
import com.zallerix.timebank.adapter.VolunteerAdapter;
import com.zallerix.timebank.bean.VolunteerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpYourselfFragment extends BaseFragment {
    private RecyclerView Volunteer_Recyclerview;
    private VolunteerAdapter volunteerAdapter;
    /**
     * Every row shown so far. Only the refresh listener clears it; the rebuild branch in success
     * adds to it without clearing.
     */
    private List<VolunteerBean.DataBean.RowsBean> allList=new ArrayList<>();
    private SmartRefreshLayout smart_refres_layout;
    private int page = 1;
    /**
     * When true, the next response rebuilds the adapter. When false, the new rows are appended to
     * the current adapter's list.
     */
    private boolean flag=true;
    @Override
    protected void initView(View view) {
        Volunteer_Recyclerview = get(R.id.Volunteer_Recyclerview);
        smart_refres_layout = get(R.id.smart_refres_layout);
    }
    @Override
    protected void initData() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Volunteer_Recyclerview.setLayoutManager(mLayoutManager);
        // Both listeners share this one map, so each put replaces pageNum. It is final so the
        // anonymous listeners can use it.
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageNum", page);
        net(true, false).post(0, "volunteer/list", map);
        smart_refres_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                flag=true;
                allList.clear();
                page=1;
                map.put("pageNum",page);
                net(true, false).post(0, "volunteer/list", map);
                // Refresh ends at once, before the response is handled.
                smart_refres_layout.finishRefresh();
            }
        });
        smart_refres_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                flag=false;
                page++;
                // Example: after two load-mores pageNum is 3.
                map.put("pageNum",page);
                net(true, false).post(0, "volunteer/list", map);
                smart_refres_layout.finishLoadMore();
            }
        });
    }

    @Override
    public void success(int what, String result) {
        super.success(what, result);
        if(what==0){
            try {
                // Resets no-more-data so a later load-more is allowed again.
                smart_refres_layout.setNoMoreData(false);
                VolunteerBean volunteerBean=new Gson().fromJson(result,VolunteerBean.class);
                if ("0000".equals(volunteerBean.getCode())){
                    final List<VolunteerBean.DataBean.RowsBean> rows = volunteerBean.getData().getRows();
                    if(flag){
                        // An empty page marks no more data and leaves the current list as it is.
                        if (rows.size()==0){
                            smart_refres_layout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        // Example: refresh clears allList and page 1 brings 10 rows, so allList
                        // and the new adapter's list hold those 10.
                        allList.addAll(rows);
                        volunteerAdapter = new VolunteerAdapter(getActivity(),rows);
                        Volunteer_Recyclerview.setAdapter(volunteerAdapter);
                        volunteerAdapter.setList(allList);
                    }else {
                        if (rows.size()==0){
                            smart_refres_layout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        // Example: 10 rows are shown and 8 arrive, so the adapter is given 18.
                        allList.addAll(rows);
                        volunteerAdapter.setList(allList);
                    }
                }
            }catch (Exception e){
                // A parse error or missing field is printed, and the list stays unchanged.
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.help_yourself_fragment;
    }
}
