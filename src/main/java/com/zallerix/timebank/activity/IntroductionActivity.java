/*
 * Shows a four-page guide banner and then opens the home page, remembering in shared preferences
 * that the guide was passed. initData fills the banner from four drawable ids, then checks the
 * stored flag. When the flag is set, it starts HomePageActivity and finishes. Otherwise a button
 * appears on the last page, and tapping it saves the flag and opens the home page. ButterKnife is
 * bound in initView and unbound in onDestroy.
 */
package com.zallerix.timebank.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.zallerix.timebank.R;

import java.util.ArrayList;

public class IntroductionActivity extends BaseAppCompatActivity {


    private ConvenientBanner cb_test;
    /**
     * Key of the flag in the preferences file "a". It is set when the guide is left through its
     * button.
     */
    public static final String IS_LOGIN = "islogin";
    /**
     * Drawable resource ids, one per banner page, in display order.
     */
    private ArrayList<Integer> arrayList;
    private TextView btnTest;
    private Unbinder unbinder;


    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        cb_test = (ConvenientBanner) findViewById(R.id.cb_test);
        btnTest = (TextView) findViewById(R.id.btn_test);

    }

    @Override
    protected void initData() {
        // The image list must be built before initGuidePage hands it to the banner.
        initViewimage();
        initGuidePage();
        // When the flag is set, the home page is started and this screen finishes, so leaving the
        // home page leaves the app.
        SharedPreferences preferences = getSharedPreferences("a", Context.MODE_PRIVATE);
        // Defaults to false, so the guide shows until the flag has been written once.
        boolean islogin = preferences.getBoolean(IS_LOGIN, false);
        if (islogin) {
            Intent intent = new Intent(IntroductionActivity.this, HomePageActivity.class);
            startActivity(intent);
            finish();
        }
        // The button stays hidden until the last page is selected.
        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_introduction;
    }

    private void initViewimage() {
        arrayList = new ArrayList<>();
        arrayList.add(R.mipmap.b1);
        arrayList.add(R.mipmap.b2);
        arrayList.add(R.mipmap.b3);
        arrayList.add(R.mipmap.b4);
    }

    private void initGuidePage() {
        // Each page is a LocalImageHolderView inflated from item_guide_page and filled with one id
        // from arrayList.
        cb_test.setPages(new CBViewHolderCreator() {

            @Override
            public Holder createHolder(View itemView) {
                return new LocalImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_guide_page;
            }
        }, arrayList)
                //设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                //是否显示指示点
                .setPointViewVisible(true)
                //是否可以无限轮播
                .setCanLoop(false)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Position 3 is the last of the four pages; with looping off, the user
                        // must swipe forward to reach the button. Both branches hide the indicator
                        // dots, so the dots are visible only until the first page change.
                        if (position == 3) {
                            btnTest.setVisibility(View.VISIBLE);
                            cb_test.setPointViewVisible(false);
                        } else {
                            btnTest.setVisibility(View.GONE);
                            cb_test.setPointViewVisible(false);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int i, int i1) {

                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int position) {

                    }
                });

    }


    /**
     * Binds one banner page. The Integer is a drawable resource id, set on the page image and
     * stretched with FIT_XY to fill the view.
     */
    public class LocalImageHolderView extends Holder<Integer> {
        private ImageView mImageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);

        }

        @Override
        protected void initView(View itemView) {
            mImageView = (ImageView) itemView.findViewById(R.id.iv_guide_page);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(Integer data) {
            mImageView.setImageResource(data);
        }
    }

    public void onViewClicked() {
        Intent intent = new Intent(IntroductionActivity.this, HomePageActivity.class);
        // commit writes the flag synchronously, so it is stored before this screen finishes and
        // the next launch skips the guide.
        getSharedPreferences("a", Context.MODE_PRIVATE).edit().putBoolean(IS_LOGIN, true).commit();
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
