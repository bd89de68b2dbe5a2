/*
 * Shows a scrollable list of organizations, one row each with a logo, a name and an introduction,
 * and opens a details screen when a row is tapped. A caller passes data to getList, which replaces
 * the held list and asks RecyclerView to redraw. RecyclerView then inflates rows in
 * onCreateViewHolder, fills them by position in onBindViewHolder and sizes the list with
 * getItemCount, all reading the same held list.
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
import com.zallerix.timebank.activity.VolunteerOrganDetailsActivity;
import com.zallerix.timebank.bean.VolunteerOrganBean;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 志愿者组织列表适配器
 */

public class VolunteerOrganizationAdapter extends RecyclerView.Adapter<VolunteerOrganizationAdapter.ViewHolder> {

    private Context context;
    /**
     * Owned by the adapter; getList copies the caller's items in, so later edits to the caller's
     * list show only after another getList call.
     */
    private List<VolunteerOrganBean.DataBean> lists = new ArrayList<>();

    public VolunteerOrganizationAdapter(Context context) {
        this.context = context;

    }

    /**
     * Replaces all rows with the given items in the same order; an empty list clears the view, and
     * a null argument makes addAll throw NullPointerException.
     */
    public void getList(ArrayList<VolunteerOrganBean.DataBean> list) {
        if (lists != null) {
            lists.clear();
            lists.addAll(list);
        }
        // Without this full refresh RecyclerView keeps showing rows built from the old contents.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row's root layout attributes are not applied against the
        // RecyclerView.
        View view = View.inflate(context, R.layout.volunteer_organ_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The item's logo value is appended to a fixed host prefix, so it must be a path rather
        // than a full address; a null value becomes the text "null" in the request.
        Glide.with(context).load("http://images.example" + lists.get(position).getOrgLogoImg()).into(holder.volunteer_organ_iv);
        holder.volunteer_organ_tva.setText(lists.get(position).getOrgName());
        holder.volunteer_organ_tvb.setText(lists.get(position).getOrgIntroduce());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id goes out as a string extra, so id 42 arrives as "42" under the key
                // "orgId".
                int id = lists.get(position).getId();
                Intent intent = new Intent(context, VolunteerOrganDetailsActivity.class);
                intent.putExtra("orgId", id + "");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (lists != null) {
            return lists.size();
        }
        return 0;
    }

    /**
     * Looks up the three row views once per inflated row, so later binds reuse them without
     * searching the view tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView volunteer_organ_iv;
        TextView volunteer_organ_tva;
        TextView volunteer_organ_tvb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            volunteer_organ_iv = itemView.findViewById(R.id.volunteer_organ_iv);
            volunteer_organ_tva = itemView.findViewById(R.id.volunteer_organ_tva);
            volunteer_organ_tvb = itemView.findViewById(R.id.volunteer_organ_tvb);
        }
    }
}
