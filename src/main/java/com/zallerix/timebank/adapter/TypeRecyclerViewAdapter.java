/*
 * Shows category entries as text rows; a tap hands that entry's child list to the registered
 * callback and stores the entry's name and code in shared preferences under "typename" and "id".
 * The adapter keeps the list given to the constructor rather than a copy, so later changes to that
 * list show up after a notify call. The callback is optional and is set through result. Without a
 * callback, a tap still writes both preferences.
 */
package com.zallerix.timebank.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralravan.ming.base.utils.SharedPreUtils;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.TypeBean;

import java.util.ArrayList;
import java.util.List;

public class TypeRecyclerViewAdapter extends RecyclerView.Adapter<TypeRecyclerViewAdapter.TypeViewHoler> {
    private Context context;
    /**
     * The constructor replaces this empty list with its argument, so a null argument makes
     * getItemCount throw.
     */
    private List<TypeBean.DataBean.ChildBeanX> typeBeanDataChild=new ArrayList<>();
    CallBack callBack;

    public TypeRecyclerViewAdapter(Context context, List<TypeBean.DataBean.ChildBeanX> typeBeanDataChild) {
        this.context = context;
        this.typeBeanDataChild=typeBeanDataChild;
    }

    @NonNull
    @Override
    public TypeViewHoler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view=View.inflate(context,R.layout.typerecycler_adapter,null);
        return new TypeViewHoler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TypeViewHoler holer, final int position) {
        holer.tv_type.setText(typeBeanDataChild.get(position).getCname());
        // The listener reads the entry at the position captured when the row was bound, so it
        // relies on the list not being reordered without a rebind.
        holer.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null){
                    // The child list goes to the callback as is, so whatever the receiver does to
                    // it changes this entry's data.
                    List<TypeBean.DataBean.ChildBeanX.ChildBean> child = typeBeanDataChild.get(position).getChild();
                    callBack.setData(child);
                }
                String cname = typeBeanDataChild.get(position).getCname();
                String code = typeBeanDataChild.get(position).getCode();
                SharedPreUtils.put(context,"typename",cname);
                SharedPreUtils.put(context,"id",code);
            }
        });
    }

    @Override
    public int getItemCount() {
        return typeBeanDataChild.size();
    }

    public class TypeViewHoler extends RecyclerView.ViewHolder {
        TextView tv_type;

        public TypeViewHoler(@NonNull View itemView) {
            super(itemView);
            tv_type=itemView.findViewById(R.id.tv_type);
        }
    }
    /**
     * Registers the receiver of child lists. A later call replaces the earlier receiver, and null
     * stops delivery.
     */
    public void result(CallBack callback){
        this.callBack=callback;
    }
    public interface CallBack{
         void setData(List<TypeBean.DataBean.ChildBeanX.ChildBean> list);

    }
}
