/*
 * Lists an organisation's activities, showing each one's image, title and subtitle. A tap opens
 * the activity detail screen with the activity id as a string extra named "activityId". getList
 * copies the entries into this adapter's own list and redraws, so later changes to the caller's
 * list show only after the next getList call.
 */
package com.zallerix.timebank.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zallerix.timebank.R;
import com.zallerix.timebank.activity.OrganActivityDetailActivity;
import com.zallerix.timebank.bean.VolunteerOrganActivityListBean;

import java.util.ArrayList;
import java.util.List;

public class VolunteerOrganActivityListAdapter extends RecyclerView.Adapter<VolunteerOrganActivityListAdapter.ViewHolder> {
    private Context context;
    private ArrayList<VolunteerOrganActivityListBean.DataBean> lists = new ArrayList<>();

    public VolunteerOrganActivityListAdapter(Context context) {
        this.context = context;
    }

    /**
     * datas must not be null, since addAll throws NullPointerException on null; an empty list
     * clears all rows.
     */
    public void getList(List<VolunteerOrganActivityListBean.DataBean> datas) {
        if (lists != null) {
            lists.clear();
            lists.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.volunteer_organ_activity_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The image's relative path is appended to the server's base address, and Glide loads it
        // into the view without blocking the bind.
        Glide.with(context).load("http://timebank.example" + lists.get(position).getActivityImage()).into(holder.organ_activity_list_item_iv);
        holder.organ_activity_list_item_title.setText(lists.get(position).getActivityTitle());
        holder.organ_activity_list_item_matter.setText(lists.get(position).getActivitySubtitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrganActivityDetailActivity.class);
                // Appending "" turns the id into its string form, for example 42 into "42", so the
                // extra is stored as a String.
                intent.putExtra("activityId", lists.get(position).getId() + "");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView organ_activity_list_item_iv;
        private TextView organ_activity_list_item_title;
        private TextView organ_activity_list_item_matter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            organ_activity_list_item_iv = itemView.findViewById(R.id.organ_activity_list_item_iv);
            organ_activity_list_item_title = itemView.findViewById(R.id.organ_activity_list_item_title);
            organ_activity_list_item_matter = itemView.findViewById(R.id.organ_activity_list_item_matter);
        }
    }
}
