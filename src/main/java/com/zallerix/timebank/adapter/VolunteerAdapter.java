/*
 * Binds one volunteer record per row on top of BaseAdapter, which supplies the holder and inflates
 * the layout named by getLayoutId. Each bind loads the avatar and logo from the server's base
 * address followed by the record's relative paths. It then fills in the name, credit score,
 * service count and description and builds a horizontal nested list of skills. Tapping a row opens
 * the details screen with the volunteer's id, credit score and service count as extras. The
 * constructor passes only the context to BaseAdapter and keeps no reference to the data list.
 */
package com.zallerix.timebank.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravan.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zallerix.timebank.R;
import com.zallerix.timebank.activity.VolunteerDetailsActivity;
import com.zallerix.timebank.bean.VolunteerBean;

import java.util.List;

public class VolunteerAdapter extends BaseAdapter<VolunteerBean.DataBean.RowsBean> {
    private Context context;
    private RecyclerView volunteer_recyclerview;
    private TextView tv_on_line;
    private View tv_off_line;
    private int volunteerId;

    public VolunteerAdapter(Context context, List<VolunteerBean.DataBean.RowsBean> data) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewData(BaseViewHolder holder, final VolunteerBean.DataBean.RowsBean dataBean) {
        ((SimpleDraweeView) holder.get(R.id.volunteer_head)).setImageURI("http://timebank.example"+dataBean.getHeadImage());
        holder.setText(R.id.volunteer_name,dataBean.getName());
        ImageView logo = (ImageView) holder.get(R.id.volunteer_logo);
        Glide.with(context).load("http://timebank.example"+dataBean.getLogoImg()).into(logo);
        holder.setText(R.id.volunteer_creditscore,"信誉积分:"+dataBean.getCreditScored());
        holder.setText(R.id.volunteer_service,"服务次数:"+dataBean.getNumberOfServices());
        // This field and the two status views are overwritten on every bind, so they hold only the
        // views of the most recently bound row.
        volunteer_recyclerview = (RecyclerView) holder.get(R.id.volunteer_recyclerview);
        // A new skill adapter and layout manager are set on every bind, so a recycled row never
        // keeps the previous volunteer's skills.
        HelpTypeAdapter helpTypeAdapter = new HelpTypeAdapter(context,dataBean.getSkillExpertise());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        volunteer_recyclerview.setLayoutManager(linearLayoutManager);
        volunteer_recyclerview.setAdapter(helpTypeAdapter);
        holder.setText(R.id.tv_content_home,dataBean.getDescriptionOfSkillExpertise());
        //是否在线
        tv_on_line = (TextView) holder.get(R.id.tv_on_line);
        tv_off_line = holder.get(R.id.tv_off_line);

        // Both status views are set on every bind because rows are recycled, which leaves exactly
        // one of them visible.
        boolean online = dataBean.isOnline();
        if (online==false){
            tv_off_line.setVisibility(View.VISIBLE);
            tv_on_line.setVisibility(View.GONE);
        } else if(online==true){
            tv_off_line.setVisibility(View.GONE);
            tv_on_line.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras come from the record captured at bind time, not from whatever the row
                // shows later.
                Intent intent = new Intent(context, VolunteerDetailsActivity.class);
                intent.putExtra("volunteerId",dataBean.getVolunteerId());
                intent.putExtra("CreditScored",dataBean.getCreditScored());
                intent.putExtra("NumberOfServices",dataBean.getNumberOfServices());
                context.startActivity(intent);
            }
        });
    }

    /**
     * BaseAdapter inflates this layout for each row, and the ids used in bindViewData must exist
     * in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.volunteer_adapter;
    }
}
