/*
 * Lets the user choose a service type and sends the choice back to VolunteerToReleaseActivity.
 * initData requests the category tree, and success case 0 shows its top level in the left list and
 * sets up two callbacks. Through the first, the left adapter hands over a category's children,
 * which fill the right list through a new adapter. The confirm button then reads the selected
 * names and codes from the right adapter, plus typename and id from preferences.
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.adapter.TypeRecyclerViewAdapter;
import com.zallerix.timebank.adapter.TypeRecyclerViewLeftAdapter;
import com.zallerix.timebank.bean.TypeBean;

import java.util.ArrayList;
import java.util.List;

public class TypeActivity extends BaseAppCompatActivity {
    private RecyclerView type_recyclerview;
    private TypeRecyclerViewAdapter typeRecyclerViewAdapter;
    /**
     * Top-level categories from the reply; the first one is flagged as the title entry.
     */
    private List<TypeBean.DataBean.ChildBeanX> typeBeanDataChild;
    private RecyclerView recyclerview_rigth;
    private RecyclerView type_recyclerview_rigth;
    /**
     * Adapter for the right list. It is null until the first category's children arrive and is
     * replaced each time another category's children arrive.
     */
    private TypeRecyclerViewLeftAdapter typeRecyclerViewLeftAdapter;
    private TextView type_success;
    public String name;
    private String typename;
    private String id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_type;
    }

    @Override
    protected void initView() {
        type_recyclerview = get(R.id.type_recyclerview);
        recyclerview_rigth = get(R.id.recyclerview_rigth);
        type_success = get(R.id.type_success);
    }

    @Override
    protected void initData() {
        // Only the back arrow gets a listener here; the confirm listener is attached once the
        // category reply arrives.
        PackagingOnclick();

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        type_recyclerview.setLayoutManager(manager);
        // No parameters are sent; request id 0 routes the reply to success case 0.
        net(true, false)
                .get(0, "dictionary/selectServiceType", null);

    }

    private void PackagingOnclick() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.image_back_type:
                        finish();
                        break;
                }
            }
        }, R.id.image_back_type);
    }

    @Override
    public void success(int what, String data) {
        super.success(what, data);
        // Any exception while parsing or building the lists, including an empty category list at
        // get(0), is printed, and the screen stays without lists.
        try {
            switch (what) {
                case 0:
                    TypeBean typeBean = new Gson().fromJson(data, TypeBean.class);
                    if ("0000".equals(typeBean.getCode())) {
                        typeBeanDataChild = typeBean.getData().getChild();
                        // Set before the adapter is created, so its first bind already sees the
                        // flag.
                        typeBeanDataChild.get(0).isTitle = true;
                        typeRecyclerViewAdapter = new TypeRecyclerViewAdapter(this, typeBeanDataChild);
                        type_recyclerview.setAdapter(typeRecyclerViewAdapter);
                        typeRecyclerViewAdapter.result(new TypeRecyclerViewAdapter.CallBack() {
                            @Override
                            public void setData(List<TypeBean.DataBean.ChildBeanX.ChildBean> childBean) {
                                // A new layout manager and a new adapter are built on every
                                // callback, so selections made under an earlier category are
                                // dropped along with the old adapter.
                                LinearLayoutManager manager1 = new LinearLayoutManager(TypeActivity.this);
                                manager1.setOrientation(LinearLayoutManager.VERTICAL);
                                recyclerview_rigth.setLayoutManager(manager1);
                                typeRecyclerViewLeftAdapter = new TypeRecyclerViewLeftAdapter(TypeActivity.this, childBean);
                                recyclerview_rigth.setAdapter(typeRecyclerViewLeftAdapter);
                            }
                        });
                        // Attached only after a "0000" reply; until then, tapping confirm does
                        // nothing.
                        type_success.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both values are read from preferences on confirm, after the
                                // category tap wrote them, and forwarded unchanged to
                                // VolunteerToReleaseActivity.
                                typename = SharedPreUtils.getString(TypeActivity.this, "typename");
                                id = SharedPreUtils.getString(TypeActivity.this, "id");
                                // typeRecyclerViewLeftAdapter is assigned only in setData, so
                                // nothing is passed on before a category was tapped.
                                if (typeRecyclerViewLeftAdapter == null) {
                                    toast("请选择服务类型");
                                    return;
                                }
                                // The names and codes come from the current right adapter and are
                                // sent as two separate lists.
                                ArrayList<String> cnameList = typeRecyclerViewLeftAdapter.getCnameList();
                                ArrayList<String> getcode = typeRecyclerViewLeftAdapter.getcode();
                                Intent intent = new Intent(TypeActivity.this, VolunteerToReleaseActivity.class);
                                intent.putStringArrayListExtra("cnameList", cnameList);
                                intent.putStringArrayListExtra("getcode", getcode);
                                intent.putExtra("id", id);
                                intent.putExtra("typename", typename);
                                intent.putExtra("type", 1);
                                intent.putExtra("typeid", 2);
                                // 回到打开本页的发布页（onNewIntent），不另开一个
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                        });
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
