/*
 * Shows a list of circular user avatars. getList copies the supplied items into the adapter's own
 * list and triggers a full rebind. Each bound row only loads the item's head image path, appended
 * to the image host, through Glide with a circle crop; no click handling is attached.
 */
package com.zallerix.timebank.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.OrganActivityDetailRvBean;

import java.util.ArrayList;
import java.util.List;

public class OrganActivityDetailRvAdapter extends RecyclerView.Adapter<OrganActivityDetailRvAdapter.ViewHolder>{

    private Context context;
    /**
     * Owned by the adapter and refilled in place, so changes to the caller's list after getList
     * are not seen here.
     */
    private ArrayList<OrganActivityDetailRvBean.DataBean.ListBean> lists=new ArrayList<>();

    public OrganActivityDetailRvAdapter(Context context) {
        this.context = context;
    }

    /**
     * Earlier rows are always discarded; an empty argument leaves the adapter with no rows.
     */
    public void getList(List<OrganActivityDetailRvBean.DataBean.ListBean> list){
        if (lists != null) {
            lists.clear();
            lists.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row's XML layout params are not resolved against the
        // RecyclerView.
        View view=View.inflate(context, R.layout.organactivitydetailrviyem,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // There is no fallback image: a null path is appended as the text "null".
        Glide.with(context).load("http://img.example"+lists.get(position).getUserHeadImg()).apply(new RequestOptions().circleCrop()).into(holder.organ_activity_detail_rv_iv);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView organ_activity_detail_rv_iv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            organ_activity_detail_rv_iv=itemView.findViewById(R.id.organ_activity_detail_rv_iv);
        }
    }
}
