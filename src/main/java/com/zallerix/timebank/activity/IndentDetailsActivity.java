/*
 * Loads one order by its id, shows its fields and turns indent_detail_delete into an action
 * button. The detail request uses what 0; success fills the views and picks the button label from
 * the user type and the order state string. The click handler dispatches on that same label text,
 * so the strings set in success and the strings compared in click must stay identical. Volunteers
 * ("志愿者") can start, end or delete an order; other users open verification-code screens, rate a
 * finished order or delete a rated one. Deletion is confirmed in a dialog and sent with what 1,
 * and the activity closes when the server accepts it.
 */
package com.zallerix.timebank.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.AppBean;
import com.zallerix.timebank.bean.IndentDetailBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */
public class IndentDetailsActivity extends BaseAppCompatActivity {

    private TextView indent_detail_statu;
    private TextView indent_detail_title;
    private TextView indent_detail_content;
    private TextView indent_detail_a;
    private TextView indent_detail_b;
    private TextView indent_detail_c;
    private TextView indent_detail_number;
    private TextView indent_detail_start_time;
    private TextView indent_detail_end_time;
    private TextView indent_detail_time;
    private TextView indent_detail_kangfubao;
    private TextView indent_detail_total;
    private TextView indent_detail_delete;
    /**
     * User type from the "detailuserstye" extra; only the value "志愿者" selects the volunteer
     * labels, and any other value, including null, gets the other set.
     */
    private String userstye;
    private String orderid;
    private String orderStateStr;
    /**
     * Set only by a successful detail load; the "去评价" branch reads it, and that label is itself
     * only set after this is assigned.
     */
    private IndentDetailBean.DataBean bean;
    /**
     * Kept so both dialog buttons can dismiss the confirmation dialog through setDismiss.
     */
    private AlertDialog show;

    @Override
    public int getLayoutId() {
        return R.layout.activity_indent_details;
    }

    @Override
    protected void initView() {
        indent_detail_statu = (TextView) get(R.id.indent_detail_statu);
        indent_detail_title = (TextView) get(R.id.indent_detail_title);
        indent_detail_content = (TextView) get(R.id.indent_detail_content);
        indent_detail_a = (TextView) get(R.id.indent_detail_a);
        indent_detail_b = (TextView) get(R.id.indent_detail_b);
        indent_detail_c = (TextView) get(R.id.indent_detail_c);
        indent_detail_kangfubao = (TextView) get(R.id.indent_detail_kangfubao);
        indent_detail_total = (TextView) get(R.id.indent_detail_total);
        indent_detail_number = (TextView) get(R.id.indent_detail_number);
        indent_detail_start_time = (TextView) get(R.id.indent_detail_start_time);
        indent_detail_end_time = (TextView) get(R.id.indent_detail_end_time);
        indent_detail_time = (TextView) get(R.id.indent_detail_time);
        indent_detail_delete = (TextView) get(R.id.indent_detail_delete);
    }

    @Override
    protected void initData() {
        click();
        Intent intent = getIntent();
        userstye = intent.getStringExtra("detailuserstye");
        orderid = intent.getStringExtra("detailorderid");
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderid);
        // The response comes back through success with what 0.
        net(false, false).get(0, "timedeal/orderDetail", map);
    }

    private void click() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.indent_detail_back:
                        finish();
                        break;
                    case R.id.indent_detail_delete:
                        // The action depends only on the label text; a label that matches none of
                        // these strings makes the click do nothing.
                        String string = indent_detail_delete.getText().toString();
                        if ("开始订单".equals(string)) {
                            // Volunteers go to separate start and end screens, while other users
                            // use IndentVerificationOneActivity for both, with the same status and
                            // orderId extras.
                            Intent intent = new Intent(IndentDetailsActivity.this, IndentVerificationTwoStartActivity.class);
                            intent.putExtra("Verification_status", "开始");
                            intent.putExtra("Verification_orderId", orderid);
                            startActivity(intent);
                        } else if ("结束订单".equals(string)) {
                            Intent intent = new Intent(IndentDetailsActivity.this, IndentVerificationTwoEndActivity.class);
                            intent.putExtra("Verification_status", "结束");
                            intent.putExtra("Verification_orderId", orderid);
                            startActivity(intent);
                        } else if ("删除订单".equals(string)) {
                            deleteOrder();
                        } else if ("获取开始验证码".equals(string)) {
                            Intent intent = new Intent(IndentDetailsActivity.this, IndentVerificationOneActivity.class);
                            intent.putExtra("Verification_status", "开始");
                            intent.putExtra("Verification_orderId", orderid);
                            startActivity(intent);
                        } else if ("获取结束验证码".equals(string)) {
                            Intent intent = new Intent(IndentDetailsActivity.this, IndentVerificationOneActivity.class);
                            intent.putExtra("Verification_status", "结束");
                            intent.putExtra("Verification_orderId", orderid);
                            startActivity(intent);
                        } else if ("去评价".equals(string)) {
                            Intent intent = new Intent(IndentDetailsActivity.this, AppraiseActivity.class);
                            // String concatenation turns every value into text, so a null field
                            // arrives as "null" and the tag list arrives in List.toString form.
                            intent.putExtra("appraiseOne", "" + bean.getTypeArray());
                            intent.putExtra("appraiseTwo", bean.getId() + "");
                            intent.putExtra("appraiseThree", bean.getSysUserId() + "");
                            intent.putExtra("appraiseFour", bean.getContactId() + "");
                            intent.putExtra("appraiseFive", bean.getContact() + "");
                            intent.putExtra("appraiseSex", bean.getUserIcon() + "");
                            startActivity(intent);
                        }


                        break;
                }
            }
        }, R.id.indent_detail_back, R.id.indent_detail_delete);
    }

    /**
     * 删除订单
     */
    private void deleteOrder() {
        show = new AlertDialog.Builder(this).setMessage("确定删除订单吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setDismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored int user id is turned into a string for the query map.
                        String userId = "" + SharedPreUtils.getInt(IndentDetailsActivity.this, "userId");
                        Map<String, String> map = new HashMap<>();
                        map.put("loggedUserId", userId);
                        map.put("orderId", orderid);
                        net(false, false).get(1, "timedeal/deleteOrder", map);
                        // The dialog closes as soon as the request is sent, before the server
                        // answers.
                        setDismiss();
                    }
                }).show();
    }

    private void setDismiss() {
        show.dismiss();
    }

    @Override
    public void success(int what, String result) {
        super.success(what, result);

        if (0 == what) {
            // Any exception while parsing or binding is printed and shown as a failed query. Views
            // filled before the failure keep their new values, and bean may be left set.
            try {
                IndentDetailBean indentDetailBean = new Gson().fromJson(result, IndentDetailBean.class);
                if ("0000".equals(indentDetailBean.getCode())) {
                    bean = indentDetailBean.getData();
                    // The state string is kept because it decides the action label further down.
                    orderStateStr = bean.getOrderStateStr();
                    //订单状态
                    indent_detail_statu.setText(orderStateStr);
                    //公益标题
                    indent_detail_title.setText(bean.getWelfareProjectTitle());
                    //具体描述
                    indent_detail_content.setText(bean.getServiceContent());
                    //标签
                    List<String> typeArray = bean.getTypeArray();
                    // Only sizes 1 to 3 make tag views visible here; an empty list or more than
                    // three tags leaves all three views unchanged, and a null list throws into the
                    // catch below.
                    if (typeArray.size() == 1) {
                        indent_detail_a.setVisibility(View.VISIBLE);
                        indent_detail_a.setText(typeArray.get(0));
                    } else if (typeArray.size() == 2) {
                        indent_detail_a.setVisibility(View.VISIBLE);
                        indent_detail_a.setText(typeArray.get(0));
                        indent_detail_b.setVisibility(View.VISIBLE);
                        indent_detail_b.setText(typeArray.get(1));
                    } else if (typeArray.size() == 3) {
                        indent_detail_a.setVisibility(View.VISIBLE);
                        indent_detail_a.setText(typeArray.get(0));
                        indent_detail_b.setVisibility(View.VISIBLE);
                        indent_detail_b.setText(typeArray.get(1));
                        indent_detail_c.setVisibility(View.VISIBLE);
                        indent_detail_c.setText(typeArray.get(2));
                    }
                    //康复保
                    indent_detail_kangfubao.setText(bean.getServiceKfb() + "");
                    //合计
                    indent_detail_total.setText(bean.getServiceKfb() + "");
                    //订单编号
                    indent_detail_number.setText(bean.getOrderSn());
                    //开始时间
                    String serviceStartTimeStr = bean.getServiceStartTimeStr() + "";
                    if (serviceStartTimeStr.equals("null")) {
                        indent_detail_start_time.setText("无");
                    } else {
                        indent_detail_start_time.setText(serviceStartTimeStr);
                    }
                    //结束时间
                    String serviceEndTimeStr = bean.getServiceEndTimeStr() + "";
                    if (serviceEndTimeStr.equals("null")) {
                        indent_detail_end_time.setText("无");
                    } else {
                        indent_detail_end_time.setText(serviceEndTimeStr);
                    }
                    //服务小时
                    indent_detail_time.setText(bean.getServiceHour() + "");
                    //评价状态
                    boolean evaluationState = bean.isEvaluationState();

                    // An order state outside these three values sets no label, so the button keeps
                    // its current text.
                    if ("志愿者".equals(userstye)) {
                        if ("待进行".equals(orderStateStr)) {
                            indent_detail_delete.setText("开始订单");
                        } else if ("进行中".equals(orderStateStr)) {
                            indent_detail_delete.setText("结束订单");
                        } else if ("已完成".equals(orderStateStr)) {
                            indent_detail_delete.setText("删除订单");
                        }
                    } else {
                        if ("待进行".equals(orderStateStr)) {
                            indent_detail_delete.setText("获取开始验证码");
                        } else if ("进行中".equals(orderStateStr)) {
                            indent_detail_delete.setText("获取结束验证码");
                        } else if ("已完成".equals(orderStateStr)) {
                            if (evaluationState) {
                                indent_detail_delete.setText("删除订单");
                            } else {
                                indent_detail_delete.setText("去评价");
                            }
                        }
                    }
                } else {
                    Log.e("tag", indentDetailBean.getMsg());
                    toast("查询失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast("查询失败");
            }
        }
        // Only the "0000" code is acted on; any other delete response leaves the screen open and
        // silent, and a parse error here is not caught.
        if (1 == what) {
            AppBean appBean = new Gson().fromJson(result, AppBean.class);
            if ("0000".equals(appBean.getCode())) {
                toast("删除成功");
                finish();
            }
        }
    }
}
