/*
 * Shows child categories as rows with a checkbox and lets the user tick up to five of them,
 * storing each choice in the item's check flag. checknumear counts the ticks made through this
 * adapter and starts at zero, so items already flagged when the list arrives are not counted.
 * getCnameList and getcode read the flags afterwards and return the names and codes of the ticked
 * items, in list order, as new lists.
 */
package com.zallerix.timebank.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.zallerix.timebank.R;
import com.zallerix.timebank.activity.TypeActivity;
import com.zallerix.timebank.bean.TypeBean;

import java.util.ArrayList;
import java.util.List;

public class TypeRecyclerViewLeftAdapter extends RecyclerView.Adapter<TypeRecyclerViewLeftAdapter.TypeRigetViewHolder> {
    private List<TypeBean.DataBean.ChildBeanX.ChildBean> list;
    /**
     * Running count of ticks: it rises by one on each accepted tick and falls by one on each
     * untick.
     */
    private int checknumear=0;
    private TypeActivity typeActivity;
    public TypeRecyclerViewLeftAdapter(TypeActivity typeActivity,List<TypeBean.DataBean.ChildBeanX.ChildBean> list) {
        this.list=list;
        this.typeActivity = typeActivity;
    }

    @NonNull
    @Override
    public TypeRigetViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view=View.inflate(typeActivity,R.layout.typerecyclerrigth_adapter,null);
        return new TypeRigetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TypeRigetViewHolder typeRigetViewHolder, final int position) {
        typeRigetViewHolder.tv_type_rigth.setText(list.get(position).getCname());
        typeRigetViewHolder.checkbox.setChecked(list.get(position).isCheck());
        typeRigetViewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the count is at most 4, any toggle is accepted. For example, with 4
                // ticked, a fifth tick stores true and raises the count to 5.
                if(checknumear<=4) {
                    list.get(position).setCheck(typeRigetViewHolder.checkbox.isChecked());
                    if (list.get(position).isCheck()) {
                        checknumear++;
                    }else{
                        checknumear--;
                    }
                }else{
                    // At 5 or more, only unticking is accepted. A new tick is refused with a
                    // toast, and the item's flag stays false.
                    if(typeRigetViewHolder.checkbox.isChecked()==false) {
                        checknumear--;
                        list.get(position).setCheck(typeRigetViewHolder.checkbox.isChecked());
                    }else{

                     Toast.makeText(typeActivity,"只能选择5个",Toast.LENGTH_SHORT).show();
                    }
                }
                list.get(position).getCode();
                // Rebinding every row resets each checkbox to its stored flag, which clears a
                // refused tick from the screen.
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Builds a fresh list on each call, so the caller may change it without touching the items.
     */
    public ArrayList<String> getCnameList(){
        ArrayList<String> cname = new ArrayList<>();
        for (int i = 0; i <list.size(); i++) {
            if(list.get(i).isCheck()){
                cname.add(list.get(i).getCname());
            }
        }
        return cname;
    }
    public ArrayList<String> getcode(){
        ArrayList<String> code = new ArrayList<>();
        for (int i = 0; i <list.size(); i++) {
            if(list.get(i).isCheck()){
                code.add(list.get(i).getCode());
            }
        }
        return code;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class TypeRigetViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type_rigth;
        CheckBox checkbox;
        public TypeRigetViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_type_rigth=itemView.findViewById(R.id.tv_type_rigth);
            checkbox=itemView.findViewById(R.id.checkbox);
        }
    }
}
