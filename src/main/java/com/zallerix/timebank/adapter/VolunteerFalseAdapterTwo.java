/*
 * Offers a single choice among types. A tap highlights the tapped button, unhighlights the one
 * held in old, and records the item's code in strings, which getStrings returns. Before the first
 * pick, strings is null. getList replaces the items but keeps strings and old, so a pick survives
 * a reload and is shown on every row whose code matches it.
 */
package com.zallerix.timebank.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.VolunteerTypeBean;

import java.util.ArrayList;

public class VolunteerFalseAdapterTwo extends RecyclerView.Adapter<VolunteerFalseAdapterTwo.ViewHolder> {
    private Context context;
    /**
     * Each instance keeps its own list, so getList on one leaves the others as they are.
     */
    private ArrayList<VolunteerTypeBean.DataBean.ChildBeanX> lists = new ArrayList<>();
    public VolunteerFalseAdapterTwo(Context context) {
        this.context=context;
    }

    public void getList(ArrayList<VolunteerTypeBean.DataBean.ChildBeanX> datas) {
        if (lists!= null) {
            lists.clear();
            lists.addAll(datas);
        }
        notifyDataSetChanged();
    }
    /**
     * The text view currently highlighted, or null before any pick.
     */
    private TextView old;

    public String getStrings() {
        return strings;
    }

    /**
     * Code of the picked item. It stays null until a row is tapped.
     */
    String strings=null;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.volunteer_false_item_two, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.false_rb.setText(lists.get(position).getCname());
        // A recycled row takes the style of the item it now shows, and the row of the picked item
        // becomes the one to unhighlight next.
        boolean picked = strings != null && strings.equals(lists.get(position).getCode());
        holder.false_rb.setBackgroundResource(picked ? R.drawable.flow_button_two_true : R.drawable.flow_button_two_false);
        holder.false_rb.setTextColor(context.getResources().getColor(picked ? R.color.colorFFF : R.color.color33));
        if (picked) {
            old = holder.false_rb;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView bb = v.findViewById(R.id.false_rb);
                // On the first pick there is nothing to unhighlight.
                if (old==null){
                    old=bb;
                    bb.setBackgroundResource(R.drawable.flow_button_two_true);
                    bb.setTextColor(context.getResources().getColor(R.color.colorFFF));
                    strings=lists.get(position).getCode();
                }else {
                    // Tapping the row that is already picked unhighlights and then rehighlights
                    // the same view, so it stays picked.
                    old.setBackgroundResource(R.drawable.flow_button_two_false);
                    old.setTextColor(context.getResources().getColor(R.color.color33));
                    old=bb;
                    bb.setBackgroundResource(R.drawable.flow_button_two_true);
                    bb.setTextColor(context.getResources().getColor(R.color.colorFFF));
                    strings=lists.get(position).getCode();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView false_rb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            false_rb = itemView.findViewById(R.id.false_rb);
        }
    }
}
