/*
 * Screen for submitting an evaluation. initView binds three rating bars and a text field and reads
 * six string extras from the launching intent. The submit click turns the ratings into integers
 * and builds a form map from the extras and user input. It posts that map as request 0 to
 * volunteer/volunteerEvaluation. success parses the reply and closes the screen only when its code
 * is "0000".
 */
package com.zallerix.timebank.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.AppBean;

import java.util.HashMap;
import java.util.Map;

public class AppraiseActivity extends BaseAppCompatActivity {
    private RatingBar appraise_one,appraise_two,appraise_three;
    private EditText appraise_other;
    /**
     * Values supplied by the caller; they are forwarded unchanged into the submission.
     */
    private String appraiseOne,appraiseTwo,appraiseThree,appraiseFour,appraiseFive,appraiseSex;
    @Override
    protected void initView() {
        appraise_one = (RatingBar) get(R.id.appraise_one);
        appraise_two = (RatingBar) get(R.id.appraise_two);
        appraise_three = (RatingBar) get(R.id.appraise_three);
        appraise_other = (EditText) get(R.id.appraise_other);

        Intent intent =getIntent();
        appraiseOne=intent.getStringExtra("appraiseOne");
        appraiseTwo=intent.getStringExtra("appraiseTwo");
        appraiseThree=intent.getStringExtra("appraiseThree");
        appraiseFour=intent.getStringExtra("appraiseFour");
        appraiseFive=intent.getStringExtra("appraiseFive");
        appraiseSex=intent.getStringExtra("appraiseSex");
    }

    @Override
    protected void initData() {
        // One listener serves both registered ids, dispatched on the clicked view's id.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.appraise_back:
                        finish();
                        break;
                    case R.id.appraise_submit:
                        // Ratings are doubled and truncated to int, so 3.5 stars becomes 7 and a
                        // full 5 stars becomes 10.
                        int apprOne = (int) (appraise_one.getRating()*2);
                        int apprTwo = (int) (appraise_two.getRating()*2);
                        int apprThree = (int) (appraise_three.getRating()*2);
                        String apprFour = appraise_other.getText().toString();
                        // Extras map to keys by position, not by name: appraiseOne fills
                        // serviceTypeArray, appraiseTwo orderId, appraiseThree volunteerId,
                        // appraiseFour oldManId, appraiseFive oldManName, appraiseSex oldManIcon.
                        Map<String, String> map = new HashMap<>();
                        map.put("serviceTypeArray", appraiseOne);
                        map.put("orderId", appraiseTwo);
                        map.put("volunteerId", appraiseThree);
                        map.put("serviceDescribe", ""+apprFour);
                        map.put("serviceAttitude", apprOne+"");
                        map.put("skillLevel", apprTwo+"");
                        map.put("comprehensiveEvaluation", apprThree+"");
                        map.put("oldManId", appraiseFour);
                        map.put("oldManName", appraiseFive);
                        // An icon passed as the literal string "null" is sent as empty. The
                        // appraiseSex extra must be present, since equals is called on it.
                        if (appraiseSex.equals("null")){
                            map.put("oldManIcon","");
                        }else {
                            map.put("oldManIcon", appraiseSex);
                        }
                        // Request id 0 ties this post to the case 0 branch in success.
                        net(false,false).post(0,"volunteer/volunteerEvaluation",map);
                        break;
                }
            }
        },R.id.appraise_back,R.id.appraise_submit);
    }

    @Override
    public void success(int what, String response) {
        super.success(what, response);
        switch (what){
            case 0:
                Gson gson = new Gson();
                AppBean appBean = gson.fromJson(response, AppBean.class);
                if ("0000".equals(appBean.getCode())) {
                    toast("提交成功");
                    finish();
                } else {
                    toast("提交失败");
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_appraise;
    }
}
