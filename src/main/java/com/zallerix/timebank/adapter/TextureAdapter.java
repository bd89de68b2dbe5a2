/*
 * Lists organization names and reports a tapped row back to the caller. getLists replaces the rows
 * and redraws. onBindViewHolder sets the name text and a click handler that passes the row's id
 * and name to the OnCli listener registered through setOnCli. The adapter takes no other action on
 * a tap.
 */
package com.zallerix.timebank.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.VolunteerOrganizationBean;

import java.util.ArrayList;
import java.util.List;

public class TextureAdapter extends RecyclerView.Adapter<TextureAdapter.ViewHolder>{

    private Context mContext;
    private List<VolunteerOrganizationBean.DataBean> lists=new ArrayList<>();

    public TextureAdapter(Context mContext){
        this.mContext=mContext;
    }

    /**
     * Drops the previous rows and copies in the new ones, then forces a full rebind.
     */
    public void getLists(List<VolunteerOrganizationBean.DataBean> list){
        if(lists!=null){
            lists.clear();
        }
        lists.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=View.inflate(mContext, R.layout.pop_texture_recyclerview,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.texture_rv_tv.setText(lists.get(position).getOrgName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the row at the position captured when it was bound. setOnCli must be
                // called before the first tap, because the listener is invoked without a null
                // check.
                onCli.onClic(lists.get(position).getId(),lists.get(position).getOrgName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView texture_rv_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            texture_rv_tv=itemView.findViewById(R.id.texture_rv_tv);
        }
    }

    private OnCli onCli;

    public void setOnCli(OnCli onCli) {
        this.onCli = onCli;
    }

    /**
     * Row-tap callback that receives the organization's numeric id and its displayed name.
     */
    public interface OnCli{
        void onClic(int id,String name);
    }

}
