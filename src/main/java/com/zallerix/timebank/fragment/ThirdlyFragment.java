/*
 * Shows the chat contact list after signing in to the Hyphenate chat service, and lets a long
 * press delete a contact. onResume signs in when the huanxin field still holds the failure text;
 * otherwise it marks the adapter as logged in and fetches the friend list. success handles two
 * server replies: tag 0 replaces the shared list and refreshes the adapter on the UI thread, and
 * tag 1 reports the delete result and fetches the list again when the delete succeeded.
 */
package com.zallerix.timebank.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.zallerix.timebank.R;
import com.zallerix.timebank.adapter.ThirdlyAdapter;
import com.zallerix.timebank.bean.AppBean;
import com.zallerix.timebank.bean.DensityBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdlyFragment extends BaseFragment {

    private RecyclerView thirdly_rv;
    private ThirdlyAdapter thirdlyAdapter;
    private List<DensityBean.DataBean> list;
    /**
     * Serves as the login flag: it holds the failure text until the chat login succeeds, and
     * onResume compares against that exact text to decide whether to sign in again.
     */
    private String huanxin = "登录聊天服务器失败！";
    /**
     * Chat account phone, read from preferences by login and sent as the user in delete requests;
     * it is null until login has run.
     */
    private String huanxinphone;


    @Override
    protected void initView(View view) {
        thirdly_rv = (RecyclerView) get(R.id.thirdly_rv);
        list = new ArrayList<>();
        thirdly_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given the same list object that success later clears and refills, so
        // notifying the adapter is enough to show new data.
        thirdlyAdapter = new ThirdlyAdapter(getContext(), list);
        thirdly_rv.setAdapter(thirdlyAdapter);
    }

    @Override
    protected void initData() {

        // A long press sends a delete request tagged 1 for that contact's number, paired with the
        // current chat account phone.
        thirdlyAdapter.setOnLongCli(new ThirdlyAdapter.OnLongCli() {
            @Override
            public void OnLongCli(String mobile) {
                Map<String, String> map = new HashMap<>();
                map.put("userPhone", huanxinphone);
                map.put("friendPhone", mobile);
                net(true, false).get(1, "message/deleteUserFriend", map);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.thirdly_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (huanxin.equals("登录聊天服务器失败！")) {
            login();
        } else {
            // Runs the adapter update on the UI thread before the fetch is issued.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //保存环信登录状态
                    thirdlyAdapter.setStat(true);
                    //自动获取到联系人的列表数据
                    getFriendList();
                }
            });
        }
    }



    private void login() {
        String stat = SharedPreUtils.getString(getContext(), "stat");
        huanxinphone = SharedPreUtils.getString(getContext(), "huanxinphone");
        // Login is only attempted when the stored status is the success text and a chat phone is
        // stored. The phone is used as both the user name and the password.
        if (stat.equals("登录成功") && !huanxinphone.isEmpty()) {
            //环信登录
            EMClient.getInstance().login(huanxinphone, huanxinphone, new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Loads groups and conversations into memory before the contact list is
                    // fetched.
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    Log.e("tag", "登录聊天服务器成功！");
                    huanxin = "登录聊天服务器成功！";
                    //保存环信登录状态
                    thirdlyAdapter.setStat(true);
                    //自动获取到联系人的列表数据
                    getFriendList();

                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    Log.e("tag", "登录聊天服务器失败！----------" + message);
                    // Resets the flag so the next onResume tries to log in again.
                    huanxin = "登录聊天服务器失败！";

                }
            });
        }
    }

    //获取联系人列表
    private void getFriendList() {
        String stringHuanxinPhone = SharedPreUtils.getString(getActivity(), "huanxinphone");
        Map<String,String> map=new HashMap<>();
        map.put("userPhone",stringHuanxinPhone);
        net(false,false).get(0,"message/selectUserFriend",map);

    }

    @Override
    public void success(int what, String json) {
        super.success(what, json);

       if (what==0){
           DensityBean densityBean = new Gson().fromJson(json, DensityBean.class);
           if ("0000".equals(densityBean.getCode())) {
               List<DensityBean.DataBean> friendList = densityBean.getData();
               // Clearing before adding keeps repeated fetches, such as the one after a delete,
               // from duplicating entries.
               if (list.size()>0){
                   list.clear();
               }
               list.addAll(friendList);
               getActivity().runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       thirdlyAdapter.notifyDataSetChanged();
                   }
               });
           }
        }
        if (what==1){
            AppBean appBean = new Gson().fromJson(json, AppBean.class);
            if ("0000".equals(appBean.getCode())){
                toast("删除联系人成功!");
                // Fetches the list again so the deleted contact disappears from the list.
                getFriendList();
            }else {
                toast("删除联系人失败!");
            }
        }
    }
}
