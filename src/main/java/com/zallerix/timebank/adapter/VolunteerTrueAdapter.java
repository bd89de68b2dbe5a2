/*
 * Shows a list of plain strings with one text row each. getList replaces the held strings and
 * triggers a full redraw, and onBindViewHolder writes the string at each position into its row's
 * TextView.
 */
package com.zallerix.timebank.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallerix.timebank.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 文本列表适配器
 */

public class VolunteerTrueAdapter extends RecyclerView.Adapter<VolunteerTrueAdapter.ViewHolder> {

    /**
     * Starts empty, so no rows appear until getList supplies data.
     */
    private ArrayList<String> lists = new ArrayList<>();
    private Context context;

    public VolunteerTrueAdapter(Context context) {
        this.context = context;

    }

    /**
     * Copies the given strings in order and drops any earlier ones; a null argument makes addAll
     * throw NullPointerException.
     */
    public void getList(List<String> list) {
        if (lists != null) {
            lists.clear();
            lists.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.volunteer_false_item_one, null);
        return new VolunteerTrueAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions come from getItemCount, so they always index into this list.
        holder.false_tv.setText(lists.get(position));
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView false_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            false_tv=itemView.findViewById(R.id.false_tv);
        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

}
