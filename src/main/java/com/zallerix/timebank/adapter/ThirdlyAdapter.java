/*
 * Shows contacts with a circular icon and real name, opening a chat on tap and offering removal on
 * long press. The constructor keeps the caller's list by reference, so callers change rows by
 * editing that list and notifying the adapter. A long press builds a confirmation dialog and
 * stores it in the show field. Cancel dismisses it through setDismiss, while confirm hands the
 * contact's mobile number to the OnLongCli listener and leaves any removal to that listener.
 */
package com.zallerix.timebank.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zallerix.timebank.R;
import com.zallerix.timebank.activity.ChatActivity;
import com.zallerix.timebank.bean.DensityBean;

import java.util.List;

public class ThirdlyAdapter extends RecyclerView.Adapter<ThirdlyAdapter.ViewHolder>{

    private Context context;
    /**
     * The same object the caller passed in, not a copy, so binding and getItemCount see the
     * caller's later edits once the adapter is notified.
     */
    private List<DensityBean.DataBean> list;
    /**
     * The most recent confirmation dialog; each long press overwrites it, and setDismiss dismisses
     * whichever one is stored.
     */
    private AlertDialog show;
    private boolean stat=false;

    public void setStat(boolean stat) {
        this.stat = stat;
    }

    public ThirdlyAdapter(Context context,List<DensityBean.DataBean> list) {
        this.context=context;
        this.list=list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=View.inflate(context, R.layout.thirdly_item,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Glide.with(context).load("http://img.example"+list.get(position).getIcon()).apply(new RequestOptions().circleCrop()).into(holder.thirdly_item_iv);
        holder.thirdly_item_name.setText(list.get(position).getRealName());
        //跳转至im聊天界面
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat screen receives the contact's name and mobile number, both converted
                // with +"" so a null field arrives as "null".
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("username", list.get(position).getRealName()+"");
                intent.putExtra("userphone", list.get(position).getMobile()+"");
                context.startActivity(intent);
            }
        });
        //长按删除联系人
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                show = new AlertDialog.Builder(context)
                        .setMessage("确定删除联系人？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setDismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the mobile number identifies the contact to the listener.
                                // setOnLongCli must have been called before a confirm, since the
                                // listener is invoked without a null check.
                                onLongCli.OnLongCli(list.get(position).getMobile());
                            }
                        }).show();
                // Returning true consumes the long press, so the row's click listener does not
                // also open the chat.
                return true;
            }
        });
    }

    private void setDismiss(){
        // Depends on show having been set by a long press; its only caller is that dialog's cancel
        // button.
        show.dismiss();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView thirdly_item_iv;
        private TextView thirdly_item_name,thirdly_item_tv,thirdly_item_time,thirdly_item_mub;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            thirdly_item_iv=itemView.findViewById(R.id.thirdly_item_iv);
            thirdly_item_name=itemView.findViewById(R.id.thirdly_item_name);
            thirdly_item_tv=itemView.findViewById(R.id.thirdly_item_tv);
            thirdly_item_time=itemView.findViewById(R.id.thirdly_item_time);
            thirdly_item_mub=itemView.findViewById(R.id.thirdly_item_mub);
        }
    }

    /**
     * Set through setOnLongCli and called only from the confirm button of the long-press dialog.
     */
    private OnLongCli onLongCli;

    public void setOnLongCli(OnLongCli onLongCli) {
        this.onLongCli = onLongCli;
    }

    /**
     * Callback fired after the user confirms removal, given the contact's mobile number.
     */
    public interface OnLongCli{
        void OnLongCli(String mobile);
    }


}
