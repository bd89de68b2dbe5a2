/*
 * Lists volunteer organizations in a RecyclerView inside a pull-to-refresh layout. initData
 * requests the whole list once, and the refresh and load-more gestures send the same request
 * again, recording which gesture it was in flag and page. success then either replaces the
 * adapter's list with the reply or, when the reply is empty, ends loading with no more data.
 * Either way the list on screen holds only the latest reply's items.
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
import com.zallerix.timebank.adapter.VolunteerOrganizationAdapter;
import com.zallerix.timebank.bean.VolunteerOrganBean;

import java.util.ArrayList;
import java.util.List;

public class VolunteerFragment extends BaseFragment {
    private RecyclerView volunteer_rv;
    private SmartRefreshLayout smart_refre_layout;
    private ArrayList<VolunteerOrganBean.DataBean> lists;
    private VolunteerOrganizationAdapter volunteerOrganizationAdapter;
    /**
     * Reset to 1 by refresh and increased by one on each load more; it is only kept in this field.
     */
    private int page=1;
    /**
     * True for the first load and for refresh, false after load more; it selects the branch in
     * success.
     */
    private boolean flag=true;

    @Override
    protected void initView(View view) {
        volunteer_rv = (RecyclerView) get(R.id.volunteer_rv);
        smart_refre_layout = (SmartRefreshLayout) get(R.id.smart_refre_layout);

    }

    @Override
    protected void initData() {
        lists = new ArrayList<>();
        volunteer_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        volunteerOrganizationAdapter = new VolunteerOrganizationAdapter(getContext());
        volunteer_rv.setAdapter(volunteerOrganizationAdapter);

        net(false,false).get(0, "volunteerOrg/findVolunteerOrgAll",null);

        smart_refre_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                flag=true;
                page=1;
                net(false,false).get(0, "volunteerOrg/findVolunteerOrgAll",null);
                // finishRefresh runs right after the request is sent, so the refresh indicator
                // stops before the reply arrives.
                smart_refre_layout.finishRefresh();
            }
        });
        smart_refre_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                flag=false;
                page++;
                net(false,false).get(0, "volunteerOrg/findVolunteerOrgAll",null);
                smart_refre_layout.finishLoadMore();
            }
        });

    }
    public int getLayoutId() {
        return R.layout.fragment_volunteer;
    }

    @Override
    public void success(int what, String json) {
        super.success(what, json);
        if (what == 0) {
            // Clears an earlier no-more-data state on every reply so that load more can trigger
            // again.
            smart_refre_layout.setNoMoreData(false);
            VolunteerOrganBean volunteerOrganBean = new Gson().fromJson(json, VolunteerOrganBean.class);
            if ("0000".equals(volunteerOrganBean.getCode())) {
                List<VolunteerOrganBean.DataBean> dataBeans = volunteerOrganBean.getData();
                if (flag){
                    // An empty reply ends loading with the no-more-data state and returns early,
                    // leaving the current list on screen.
                    if (dataBeans.size()==0){
                        smart_refre_layout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    // Clearing first gives the adapter exactly this reply's items; for example, 10
                    // shown and then 8 returned leaves 8.
                    if (lists.size()!=0){
                        lists.clear();
                    }
                    lists.addAll(dataBeans);
                    volunteerOrganizationAdapter.getList(lists);
                }else {
                    // An empty load-more reply is handled the same way as an empty refresh reply.
                    if (dataBeans.size()==0){
                        smart_refre_layout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    if (lists.size()!=0){
                        lists.clear();
                    }
                    lists.addAll(dataBeans);
                    // The adapter receives the same shared list through getList.
                    volunteerOrganizationAdapter.getList(lists);
                }
            }
        }
    }
}
