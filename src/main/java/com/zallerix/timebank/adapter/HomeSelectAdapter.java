/*
 * Binds each service listing from HomeSelectBean into a home_select_adapter row through
 * BaseAdapter's bindViewData hook. Each row shows the contact's images, text details and a
 * horizontal strip of service-type tags, and tapping it opens HelpParticularsActivity for that
 * listing.
 */
package com.zallerix.timebank.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ralravan.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zallerix.timebank.R;
import com.zallerix.timebank.activity.HelpParticularsActivity;
import com.zallerix.timebank.bean.HomeSelectBean;

import java.util.List;

public class HomeSelectAdapter extends BaseAdapter<HomeSelectBean.DataBean.RowsBean> {
    private Context context;
    /**
     * Overwritten on every bind, so it only ever refers to the strip of the row bound most
     * recently. Use it only within bindViewData.
     */
    private RecyclerView recyclerview_home_type;

    public HomeSelectAdapter(Context context, List<HomeSelectBean.DataBean.RowsBean> selectBeanList) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewData(BaseViewHolder holder, final HomeSelectBean.DataBean.RowsBean rowsBean) {
        String firstImage = rowsBean.getFirstImage();
        ImageView iv_home_head = (ImageView) holder.get(R.id.home_head);
        ImageView iv_home_sex = (ImageView) holder.get(R.id.home_sex);
        // Without a first image, the head view is cleared of whatever a recycled row loaded before.
        if (firstImage!=null) {
            // Image paths from the bean are appended to a fixed host, and the head image is
            // cropped with 20-pixel rounded corners.
            Glide.with(context)
                    .load("http://api.example"+rowsBean.getFirstImage())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(iv_home_head);//头像
        } else {
            Glide.with(context).clear(iv_home_head);
        }
            // The sex icon is requested for every row, with no null check on its path.
            Glide.with(context)
                    .load("http://api.example"+rowsBean.getContactSexIcon())
                    .into(iv_home_sex);
        holder.setText(R.id.tv_name,rowsBean.getContact());//名字
        // Concatenating with "" turns the age into text. Distance gets a "km" suffix, and the
        // service time is shown as start-end after its label.
        holder.setText(R.id.tv_presenter_age,rowsBean.getContactAge()+"");//age
        holder.setText(R.id.tv_dingwei,rowsBean.getDistanceKM()+"km");
        holder.setText(R.id.tv_servicing_time,"服务时间:"+rowsBean.getServicePointStr()+"-"+rowsBean.getServicePointEndStr());
        holder.setText(R.id.tv_title_home,rowsBean.getServiceTitle());
        holder.setText(R.id.tv_content_home,rowsBean.getServiceContent());
        holder.setText(R.id.tv_kfb_home,rowsBean.getServiceKfbStr());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HelpParticularsActivity.class);
                // The listing id is passed under "pkId" so the details screen can look up this
                // listing.
                intent.putExtra("pkId",rowsBean.getId());
                context.startActivity(intent);
            }
        });
        recyclerview_home_type  =(RecyclerView) holder.get(R.id.recyclerview_home_type);

        // A new HomeTypeAdapter is built per bind, so each row shows its own first three types.
        HomeTypeAdapter homeTypeAdapter = new HomeTypeAdapter(context, rowsBean.getServiceTypeArray());
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(context);
        // Lays the tags out in a single horizontal line.
        linearlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_home_type.setLayoutManager(linearlayoutManager);   //水平布局
        recyclerview_home_type.setAdapter(homeTypeAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_select_adapter;
    }
}
