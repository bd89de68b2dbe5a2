/*
 * Fills each order row in a RecyclerView from a list of IndentBean.DataBean and wires the row's
 * action button and row tap to the next screen. Callers pass fresh data through getList, which
 * replaces the whole list and redraws. onBindViewHolder then reads the item at the bound position
 * for the text, the avatar and the service tags. It picks the button's text and action from the
 * user's identity and the order state string. Each click handler starts an activity through the
 * constructor's context and passes the order id as a string extra. The statu value only matters
 * for finished orders on the non-volunteer side.
 */
package com.zallerix.timebank.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zallerix.timebank.R;
import com.zallerix.timebank.activity.AppraiseActivity;
import com.zallerix.timebank.activity.IndentDetailsActivity;
import com.zallerix.timebank.activity.IndentVerificationOneActivity;
import com.zallerix.timebank.activity.IndentVerificationTwoEndActivity;
import com.zallerix.timebank.activity.IndentVerificationTwoStartActivity;
import com.zallerix.timebank.bean.IndentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单item
 */
public class IndentItemAdapter extends RecyclerView.Adapter<IndentItemAdapter.ViewHolder> {

    /**
     * Backing rows: created once and refilled in place by getList, never replaced, so binding and
     * getItemCount always read this same list.
     */
    private List<IndentBean.DataBean> lists=new ArrayList<>();
    private Context context;
    /**
     * Compared only against the literal "已完成页面"; any other value, including null, selects the
     * evaluation-based button for finished orders.
     */
    private String statu;//辨别当前是否为已完成页面
    /**
     * The context is used both to inflate row layouts and to start every activity launched from
     * the click handlers.
     */
    public IndentItemAdapter(Context context,String statu) {
        this.context=context;
        this.statu=statu;
    }

    /**
     * Copies the given items into the adapter's own list after dropping all earlier rows, then
     * triggers a full rebind; an empty argument leaves the adapter with no rows.
     */
    public void getList(ArrayList<IndentBean.DataBean> list){
        if (lists != null) {
            lists.clear();
            lists.addAll(list);
        }
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params of the XML root are not resolved
        // against the RecyclerView.
        View view=View.inflate(context, R.layout.my_indent_item,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Marks this holder as not recyclable, so RecyclerView does not hand it back to the pool
        // for reuse at another position.
        holder.setIsRecyclable(false);
        holder.indent_item_a_number.setText("订单编号:"+lists.get(position).getOrderSn());
        holder.indent_item_a_statu.setText(lists.get(position).getOrderStateStr());
        // Appending "" turns a null icon into the text "null", which is why the branches below
        // test both the empty string and "null" and use the bundled zhengtu drawable for either;
        // any other value is appended to the image host as a path.
        String userIcon=lists.get(position).getUserIcon()+"";
        Log.e("tag",userIcon);
        if (userIcon.isEmpty()){
            Glide.with(context).load(R.drawable.zhengtu).apply(new RequestOptions().circleCrop()).into(holder.indent_item_a_header);
        }else{
            if (!userIcon.equals("null")){
                Glide.with(context).load("http://img.example"+userIcon).apply(new RequestOptions().circleCrop()).into(holder.indent_item_a_header);
            }else{
                Glide.with(context).load(R.drawable.zhengtu).apply(new RequestOptions().circleCrop()).into(holder.indent_item_a_header);
            }
        }
        // The gender icon has no fallback: its path is appended as is, so a null path becomes the
        // text "null" in the request.
        Glide.with(context).load("http://img.example"+lists.get(position).getContactSexIcon()).apply(new RequestOptions().circleCrop()).into(holder.indent_item_a_sex);
        holder.indent_item_a_name.setText(lists.get(position).getContact());
        holder.indent_item_a_age.setText(lists.get(position).getContactAge());
        holder.indent_item_a_time.setText("服务时长:"+lists.get(position).getServiceHour()+"小时");
        holder.indent_item_a_title.setText(lists.get(position).getWelfareProjectTitle());
        holder.indent_item_a_price.setText("感恩宝:"+lists.get(position).getServiceKfb());
        //判断tv显示情况
            List<String> orderServiceTypeArr = lists.get(position).getOrderServiceTypeArr();
        // Shows one tag view per service type, filled in order tva, tvb, tvc; a list of 2 makes
        // tva and tvb visible with items 0 and 1. Sizes 0 or above 3 match no branch and leave all
        // three views untouched.
        if (orderServiceTypeArr.size() == 1) {
        holder.indent_item_a_tva.setVisibility(View.VISIBLE);
        holder.indent_item_a_tva.setText(orderServiceTypeArr.get(0));
    }else if (orderServiceTypeArr.size() == 2) {
        holder.indent_item_a_tva.setVisibility(View.VISIBLE);
        holder.indent_item_a_tva.setText(orderServiceTypeArr.get(0));
        holder.indent_item_a_tvb.setVisibility(View.VISIBLE);
        holder.indent_item_a_tvb.setText(orderServiceTypeArr.get(1));
    }else if (orderServiceTypeArr.size() == 3) {
        holder.indent_item_a_tva.setVisibility(View.VISIBLE);
        holder.indent_item_a_tva.setText(orderServiceTypeArr.get(0));
        holder.indent_item_a_tvb.setVisibility(View.VISIBLE);
        holder.indent_item_a_tvb.setText(orderServiceTypeArr.get(1));
        holder.indent_item_a_tvc.setVisibility(View.VISIBLE);
        holder.indent_item_a_tvc.setText(orderServiceTypeArr.get(2));
    }
        //改变将要点击按钮的状态
            String userIdentity = lists.get(position).getUserIdentity();
            String orderStateStr = lists.get(position).getOrderStateStr();
        // Volunteers ("志愿者") get start and end actions that open the verification screens
        // directly; every other identity goes through the code-request screen instead. An order
        // state outside the three listed strings leaves the button text and listener as inflated.
        if (userIdentity.equals("志愿者")){
            if (orderStateStr.equals("待进行")) {
            holder.indent_item_a_button.setText("开始订单");
            holder.indent_item_a_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the start-verification screen for this order; the id is passed as a
                    // string under Verification_orderId, the same key the end screen receives.
                    Intent intent = new Intent(context, IndentVerificationTwoStartActivity.class);
                    intent.putExtra("Verification_orderId", lists.get(position).getId() + "");
                    context.startActivity(intent);
                }
            });
        } else if (orderStateStr.equals("进行中")) {
            holder.indent_item_a_button.setText("结束订单");
            holder.indent_item_a_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, IndentVerificationTwoEndActivity.class);
                    intent.putExtra("Verification_orderId", lists.get(position).getId() + "");
                    context.startActivity(intent);
                }
            });
        } else if (orderStateStr.equals("已完成")) {
            // For a finished order the button opens the detail screen with the same extras as a
            // row tap, tagged as the volunteer side.
            holder.indent_item_a_button.setText("删除订单");
            holder.indent_item_a_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, IndentDetailsActivity.class);
                    intent.putExtra("detailuserstye", "志愿者");
                    intent.putExtra("detailorderid", lists.get(position).getId() + "");
                    context.startActivity(intent);
                }
            });
        }
            //跳转至详情界面
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps lead to details whatever the order state; the identity extra tells
                    // the detail screen which side is viewing.
                    Intent intent = new Intent(context, IndentDetailsActivity.class);
                    intent.putExtra("detailuserstye","志愿者");
                    intent.putExtra("detailorderid", lists.get(position).getId() + "");
                    context.startActivity(intent);
                }
            });
    } else {
        if (orderStateStr.equals("待进行")) {
            holder.indent_item_a_button.setText("获取开始验证码");
            holder.indent_item_a_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Start and end codes go through one activity; the Verification_status extra
                    // ("开始" here, "结束" below) is the only difference between the two branches.
                    Intent intent = new Intent(context, IndentVerificationOneActivity.class);
                    intent.putExtra("Verification_status", "开始");
                    intent.putExtra("Verification_orderId", lists.get(position).getId() + "");
                    context.startActivity(intent);
                }
            });
        } else if (orderStateStr.equals("进行中")) {
            holder.indent_item_a_button.setText("获取结束验证码");
            holder.indent_item_a_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, IndentVerificationOneActivity.class);
                    intent.putExtra("Verification_status", "结束");
                    intent.putExtra("Verification_orderId", lists.get(position).getId() + "");
                    context.startActivity(intent);
                }
            });
        } else if (orderStateStr.equals("已完成")) {
            //判断是否为已完成页面
            if ("已完成页面".equals(statu)) {
                // On the finished-orders page the button leads to details whether or not the order
                // has been evaluated.
                holder.indent_item_a_button.setText("删除订单");
                holder.indent_item_a_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, IndentDetailsActivity.class);
                        intent.putExtra("detailuserstye", "老人");
                        intent.putExtra("detailorderid", lists.get(position).getId() + "");
                        context.startActivity(intent);
                    }
                });
            } else {
                    // On any other page, an evaluated order gets the details action and an
                    // unevaluated one gets "去评价", which opens the evaluation screen.
                    if (lists.get(position).isEvaluationState()) {
                        holder.indent_item_a_button.setText("删除订单");
                        holder.indent_item_a_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, IndentDetailsActivity.class);
                                intent.putExtra("detailuserstye", "老人");
                                intent.putExtra("detailorderid", lists.get(position).getId() + "");
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        holder.indent_item_a_button.setText("去评价");
                        holder.indent_item_a_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Every extra is sent as a string: the service types as the list's
                                // string form (an ArrayList of a and b gives "[a, b]"), the ids
                                // through +"" conversion, and the contact's icon path under
                                // appraiseSex. A null value arrives as "null".
                                Intent intent = new Intent(context, AppraiseActivity.class);
                                intent.putExtra("appraiseOne", lists.get(position).getOrderServiceTypeArr() + "");
                                intent.putExtra("appraiseTwo", lists.get(position).getId() + "");
                                intent.putExtra("appraiseThree", lists.get(position).getSysUserId() + "");
                                intent.putExtra("appraiseFour", lists.get(position).getContactId() + "");
                                intent.putExtra("appraiseFive", lists.get(position).getContact() + "");
                                intent.putExtra("appraiseSex", lists.get(position).getUserIcon() + "");
                                context.startActivity(intent);
                            }
                        });
                    }
                }
            }
        //跳转至详情界面
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IndentDetailsActivity.class);
                // Same extras as the volunteer row tap, but tagged "老人" as the viewing side.
                intent.putExtra("detailuserstye","老人");
                intent.putExtra("detailorderid", lists.get(position).getId() + "");
                context.startActivity(intent);
            }
        });
      }
    }

    @Override
    public int getItemCount() {
        // Row count follows the list filled by getList, so it is 0 until the first call.
        return lists.size();
    }

    /**
     * Holds the row's views, looked up once per inflated layout. onBindViewHolder only ever sets
     * the tag views tva to tvc to VISIBLE.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView indent_item_a_number,indent_item_a_statu,indent_item_a_name,indent_item_a_age,indent_item_a_time,
                indent_item_a_title,indent_item_a_button,indent_item_a_price,indent_item_a_tva,indent_item_a_tvb,
                indent_item_a_tvc;
        /**
         * Avatar and gender icon, both loaded by Glide with a circle crop.
         */
        ImageView indent_item_a_header,indent_item_a_sex;

        public ViewHolder(@NonNull View view) {
            super(view);
            indent_item_a_number=view.findViewById(R.id.indent_item_a_number);
            indent_item_a_statu=view.findViewById(R.id.indent_item_a_statu);
            indent_item_a_header=view.findViewById(R.id.indent_item_a_header);
            indent_item_a_sex=view.findViewById(R.id.indent_item_a_sex);
            indent_item_a_name=view.findViewById(R.id.indent_item_a_name);
            indent_item_a_age=view.findViewById(R.id.indent_item_a_age);
            indent_item_a_time=view.findViewById(R.id.indent_item_a_time);
            indent_item_a_title=view.findViewById(R.id.indent_item_a_title);
            indent_item_a_button=view.findViewById(R.id.indent_item_a_button);
            indent_item_a_price=view.findViewById(R.id.indent_item_a_price);
            indent_item_a_tva=view.findViewById(R.id.indent_item_a_tva);
            indent_item_a_tvb=view.findViewById(R.id.indent_item_a_tvb);
            indent_item_a_tvc=view.findViewById(R.id.indent_item_a_tvc);
        }
    }

}
