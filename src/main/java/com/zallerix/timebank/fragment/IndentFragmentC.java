/*
 * Shows one user's orders, fetched from timedeal/selectOrder with state "2", in a list with
 * pull-to-refresh and load-more. onResume rebuilds the shared query map from the stored user id
 * and sends request code 0, and the refresh and load-more listeners set flag and resend that same
 * map. success parses the reply with Gson and, going by flag, replaces, empties or keeps the rows
 * in dataBeans before handing them to the adapter. success relies on the views, list and adapter
 * that initView sets up.
 */
package com.zallerix.timebank.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zallerix.timebank.R;
import com.zallerix.timebank.adapter.IndentItemAdapter;
import com.zallerix.timebank.bean.IndentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndentFragmentC extends BaseFragment {

    private RecyclerView indent_recycler;
    private SmartRefreshLayout smart_layout;
    private IndentItemAdapter indentItemAdapter;
    /**
     * Rows handed to the adapter; created once in initView and refilled in place by success.
     */
    private ArrayList<IndentBean.DataBean> dataBeans;
    /**
     * Query sent by every request here, rebuilt on each resume; the refresh and load-more
     * listeners reuse it unchanged.
     */
    private Map<String, String> map;
    private int page = 1;// 初始化页数
    /**
     * True after a refresh or resume and false after a load-more. Success reads it to pick a
     * branch.
     */
    private boolean flag = true;

    @Override
    public int getLayoutId() {
        return R.layout.my_indent;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        // Concatenating with an empty string turns the stored int id into text, since the map
        // holds strings.
        String id = "" + SharedPreUtils.getInt(getActivity(), "userId");
        map = new HashMap<>();
        map.put("userId", id);
        // A resume asks for the first page again, like a refresh.
        flag = true;
        // State "2" is what sets this list apart from the other order fragments, which send "",
        // "1" or "3".
        map.put("state", "2");
        // Request code 0 is what success checks for; the request is issued before super.onResume
        // runs.
        net(false, false).get(0, "timedeal/selectOrder", map);
        super.onResume();
    }

    @Override
    protected void initView(View view) {
        indent_recycler = get(R.id.indent_recycler);
        smart_layout = get(R.id.smart_layout);
        dataBeans = new ArrayList<>();
        indent_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The second argument is an empty string here, as in IndentFragmentA and IndentFragmentB.
        indentItemAdapter = new IndentItemAdapter(getContext(), "");
        indent_recycler.setAdapter(indentItemAdapter);
        smart_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                flag = true;
                page = 1;
                net(false, false).get(0, "timedeal/selectOrder", map);
                // The refresh indicator closes as soon as the request is issued, not when the
                // reply reaches success.
                smart_layout.finishRefresh();
            }
        });

        //上啦加载
        smart_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                flag = false;
                page++;
                net(false, false).get(0, "timedeal/selectOrder", map);
                smart_layout.finishLoadMore();
            }
        });
    }

    @Override
    public void success(int requestCode, String resultJson) {
        super.success(requestCode, resultJson);
        if (requestCode == 0) {
            try {
                // Clearing the end-of-list mark before each parse keeps an earlier one from
                // sticking; the empty branches below set it again.
                smart_layout.setNoMoreData(false);
                IndentBean indentBean = new Gson().fromJson(resultJson, IndentBean.class);
                // Writing the check as "0000".equals means a null code skips the update instead of
                // throwing.
                if ("0000".equals(indentBean.getCode())) {
                    List<IndentBean.DataBean> data = indentBean.getData();
                    if (flag) {
                        // For example, a first-page reply with 2 rows leaves exactly those 2 in
                        // dataBeans, whatever was shown before.
                        if (data.size() != 0) {
                            //先清空数据在添加数据
                            if (dataBeans.size() != 0) {
                                dataBeans.clear();
                            }
                            dataBeans.addAll(data);
                            indentItemAdapter.getList(dataBeans);
                        } else if (data.size() == 0) {
                            // An empty first page empties the list, and the footer shows no more
                            // data.
                            dataBeans.clear();
                            indentItemAdapter.getList(dataBeans);
                            smart_layout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        // After a load-more, a non-empty reply also replaces the shown rows with
                        // the returned ones, while an empty reply keeps them and only marks the
                        // footer as done.
                        if (data.size() != 0) {
                            //先清空数据在添加数据
                            if (dataBeans.size() != 0) {
                                dataBeans.clear();
                            }
                            dataBeans.addAll(data);
                            indentItemAdapter.getList(dataBeans);
                        } else if (data.size() == 0) {
                            smart_layout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
            } catch (Exception e) {
                // Malformed JSON, a null data list or any other failure above is only printed, so
                // the list keeps its previous rows.
                e.printStackTrace();
            }
        }
    }
}
