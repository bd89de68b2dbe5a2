/*
 * Shows skill options as toggleable buttons. A tap flips the item's check flag, restyles the
 * button, and adds the item's name to or removes it from strings, which the caller reads through
 * getStrings. Binding styles each row from its check flag. getList replaces the items but does not
 * clear strings, so names picked earlier stay there unless they are unticked.
 */
package com.zallerix.timebank.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.SkillSpecialityBean;

import java.util.ArrayList;

public class VolunteerFalseAdapterOne extends RecyclerView.Adapter<VolunteerFalseAdapterOne.ViewHolder> {
    private Context context;
    /**
     * Each instance keeps its own list, so getList on one leaves the others as they are.
     */
    private ArrayList<SkillSpecialityBean.DataBean.ChildBean> lists = new ArrayList<>();
    public VolunteerFalseAdapterOne(Context context) {
        this.context=context;
    }

    /**
     * Copies the items into this adapter's list; datas must not be null, because addAll throws on
     * null.
     */
    public void getList(ArrayList<SkillSpecialityBean.DataBean.ChildBean> datas) {
        if (lists!= null) {
            lists.clear();
            lists.addAll(datas);
        }
        notifyDataSetChanged();
    }
    /**
     * Names of the ticked items in tick order. If two items share a name, both adds appear, and
     * each untick removes only the first match.
     */
    ArrayList<String> strings = new ArrayList<>();



    /**
     * Returns the live list, so later taps change what the caller already holds.
     */
    public ArrayList<String> getStrings() {
        return strings;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.volunteer_false_item_one, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.false_tv.setText(lists.get(position).getCname());
        // A recycled row takes the style of the item it now shows.
        holder.false_tv.setBackgroundResource(lists.get(position).isCheck() ? R.drawable.flow_button_true : R.drawable.flow_button_false);
        holder.false_tv.setTextColor(context.getResources().getColor(lists.get(position).isCheck() ? R.color.colorFFF : R.color.color33));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // v is the row itself, so this finds the same view as holder.false_tv.
                TextView bb = v.findViewById(R.id.false_tv);
                if (!lists.get(position).isCheck()){
                    lists.get(position).setCheck(true);
                    bb.setBackgroundResource(R.drawable.flow_button_true);
                    bb.setTextColor(context.getResources().getColor(R.color.colorFFF));
                    strings.add(lists.get(position).getCname());
                }else {
                    lists.get(position).setCheck(false);
                    bb.setBackgroundResource(R.drawable.flow_button_false);
                    bb.setTextColor(context.getResources().getColor(R.color.color33));
                    // remove(Object) matches by equals on the name string, not by position.
                    strings.remove(lists.get(position).getCname());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView false_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            false_tv = itemView.findViewById(R.id.false_tv);
        }
    }
}
