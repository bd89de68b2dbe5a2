/*
 * Lets a user compose and submit a service posting with a title, content, contact details, start
 * and end times, service types and at least one photo. initView fills the contact fields from
 * stored preferences. initData wires the photo grid, the two time pickers, the type tags and an
 * ID-card watcher, and onNewIntent runs it again when new extras arrive. Picking times fills in
 * the hour count and KFB price. doComment uploads the photos in one batch, then posts either a
 * public project (request key 1) or a volunteer order (key 2), chosen by the cause extra; replies
 * come back through success, keyed 0 to 2.
 */
package com.zallerix.timebank.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.net.HttpUtils;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.ralravan.ming.base.utils.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.adapter.TypeRecyclerviewDeleteAdapter;
import com.zallerix.timebank.bean.AppBean;
import com.zallerix.timebank.bean.FabuBean;
import com.zallerix.timebank.bean.KfbBean;
import com.zallerix.timebank.bean.UploadingBean;
import com.zallerix.timebank.media.GridViewAddImageAdapter;
import com.zallerix.timebank.media.MediaUtils;
import com.zallerix.timebank.utils.PhotoFromPhotoAlbum;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen logic built on BaseAppCompatActivity, from which get, setOnClick, net and the overridden
 * success callback are inherited.
 */
public class VolunteerToReleaseActivity extends BaseAppCompatActivity {
    private EditText input_biaoti, input_neirong, ed_linkman, ed_linkphone, ed_service_address;
    private TextView ed_service_time, ed_stop_time, fabu_text_fire, kfb_price, ed_sfz, tv_choose;
    private LinearLayout linel, lllll;
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 18;
    private GridViewAddImageAdapter mGridViewAddImageAdapter;
    private String typename, id, headline, content, linkman, phone, sfz, location, cause, cause_id, cause_name;
    private String userId, datakfb = "";
    /**
     * Grid rows, one map per picture with its path under the key path; kept in the same order as
     * mPictruePath so a delete by position removes the same picture from both.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    /**
     * Local file paths that doComment uploads; a submit is refused while this list is empty.
     */
    private List<String> mPictruePath = new ArrayList<>();
    private TimePickerView pvTime, pvTimeone;
    /**
     * Epoch milliseconds from the two pickers; -1 means not picked yet.
     */
    private long startTime = -1, stoptime = -1;
    private List<UploadingBean.DataBean> upImage;
    private GridView mCommentGridView;
    private TypeRecyclerviewDeleteAdapter typeRecyclerviewDeleteAdapter;
    private List<String> listtype;
    private RecyclerView recyclerview_type;
    private ArrayList<String> cnameList = new ArrayList<>();
    private ArrayList<String> list;
    /**
     * Whole service hours and the price at 20 KFB per hour, as last set by a picker callback and
     * sent unchanged by doComment.
     */
    private int sumTime, sum;
    /**
     * Formatted start and end text; they stay null until picked, so the requests then carry the
     * text null.
     */
    private String timeone, timetwo;
    /**
     * Service type codes, read by index alongside cnameList when the requests are built.
     */
    private ArrayList<String> getcode = new ArrayList<>();
    private String starttime;

    @Override
    protected void initView() {
        ed_service_time = (TextView) get(R.id.ed_service_time);
        ed_stop_time = (TextView) get(R.id.ed_stop_time);
        mCommentGridView = (GridView) get(R.id.comment_gridview);
        linel = (LinearLayout) get(R.id.linel);
        tv_choose = ((TextView) get(R.id.tv_choose));
        recyclerview_type = (RecyclerView) get(R.id.recyclerview_type);
        ed_sfz = (TextView) get(R.id.ed_sfz);
        input_biaoti = (EditText) get(R.id.input_biaoti);
        input_neirong = (EditText) get(R.id.input_neirong);
        ed_linkman = (EditText) get(R.id.ed_linkman);
        ed_linkphone = (EditText) get(R.id.ed_linkphone);
        ed_service_address = (EditText) get(R.id.ed_service_address);
        fabu_text_fire = (TextView) get(R.id.fabu_text_fire);
        kfb_price = (TextView) get(R.id.kfb_price);
        lllll = (LinearLayout) get(R.id.lllll);
        // Prefills the contact fields from the stored profile; the user can still edit them before
        // submitting.
        String realname = SharedPreUtils.getString(this, "realName");
        String mobile = SharedPreUtils.getString(this, "mobile");
        String sfz = SharedPreUtils.getString(this, "idCard");
        ed_linkman.setText(realname);
        ed_linkphone.setText(mobile);
        ed_sfz.setText(sfz);
        //找志愿者跳转传过来的
        Intent intent = getIntent();
        // The cause value later decides which endpoint doComment posts to.
        cause = intent.getStringExtra("cause");
        //志愿者跳转来的
        cause_id = intent.getStringExtra("cause_id");
        cause_name = intent.getStringExtra("cause_name");

    }

    @Override
    protected void initData() {
        VolunteerToReleaseClick();
        initTimePickerBegin();
        initTimePicker();
        // Because onNewIntent calls this method again, the adapter is rebuilt over the same datas
        // list, so pictures already added stay in the grid.
        mGridViewAddImageAdapter = new GridViewAddImageAdapter(datas, this);
        mGridViewAddImageAdapter.setMaxImages(10);
        mCommentGridView.setAdapter(mGridViewAddImageAdapter);
        mCommentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Only the camera permission is checked; when it is missing, three permissions are
                // requested and this tap opens no picker dialog.
                if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(VolunteerToReleaseActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CAMERA_REQUEST_CODE);
                } else {
                    new MediaUtils(VolunteerToReleaseActivity.this).showDialog();
                }

            }
        });
        mGridViewAddImageAdapter.setOnDeleteListener(new GridViewAddImageAdapter.OnDeleteListener() {
            @Override
            public void delete(int postion) {
                // Removes by index, which relies on mPictruePath keeping the same order as the
                // grid's datas list.
                mPictruePath.remove(postion);

            }
        });
        // An intent with type 1 carries the chosen type names and codes; the names are shown as a
        // horizontal row of tags.
        if (getIntent().getIntExtra("type", -1) == 1) {
            cnameList = getIntent().getStringArrayListExtra("cnameList");
            getcode = getIntent().getStringArrayListExtra("getcode");
            Log.i("sdfasdf", getcode.toString());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerview_type.setLayoutManager(linearLayoutManager);
            listtype = new ArrayList<>();
            for (int i = 0; i < cnameList.size(); i++) {
                listtype.add(cnameList.get(i));
            }
            typeRecyclerviewDeleteAdapter = new TypeRecyclerviewDeleteAdapter(this, listtype);
            recyclerview_type.setAdapter(typeRecyclerviewDeleteAdapter);
            typeRecyclerviewDeleteAdapter.notifyDataSetChanged();
        }

        // An intent with typeid 2 carries one type name and its id; the id becomes the
        // serviceTypeCode in the ID-card query.
        if (getIntent().getIntExtra("typeid", -2) == 2) {
            Intent i = getIntent();
            typename = i.getStringExtra("typename");
            id = i.getStringExtra("id");
            if (typename == null) {
                tv_choose.setText("请选择");
            } else {
                tv_choose.setText(typename);
            }
        }
        Judgmentempty();
    }

    // TypeActivity 选好类型后回到这里
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must run before initData so that its getIntent calls read the new extras
        // rather than the launching intent.
        setIntent(intent);
        initData();
    }


    //身份证 判断
    private void Judgmentempty() {
        ed_sfz.addTextChangedListener(new TextWatcher() {
            private int yers;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Fires on every edit once the text has at least 10 characters with digits at 6 to
                // 9, so each further keystroke sends another query. The id used as serviceTypeCode
                // is set only when the intent carried typeid 2; otherwise it is null.
                if (s != null && s.length() >= 10 && TextUtils.isDigitsOnly(s.subSequence(6, 10))) {
                    yers = getYers("" + s);
                    Log.i("sdfasdfasdtttytyiyu0", "" + yers);
                    Map<String, String> params = new HashMap<>();
                    params.put("serviceTypeCode", id);
                    params.put("birthYear", yers + "");
                    // Request key 0; the reply is handled in success, which stores the returned
                    // value in datakfb.
                    net(false, false).get(0, "dictionary/selectFactorBy", params);
                    return;
                }

            }
        });


    }

    private void VolunteerToReleaseClick() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each id passed to setOnClick below is routed here; the picker show calls are
                // skipped while a picker is still null.
                switch (v.getId()) {
                    case R.id.ed_service_time:
                        if (pvTime != null) {
                            pvTime.show(v);
                        }
                        break;
                    case R.id.ed_stop_time:
                        if (pvTimeone != null) {
                            pvTimeone.show(v);
                        }
                        break;
                    case R.id.fabu_back:
                        Intent intent = new Intent(VolunteerToReleaseActivity.this, HomePageActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.image_leixing:
                        // TypeActivity is started without a result request; per the note on
                        // onNewIntent, its choice comes back through a new intent.
                        Intent intent1 = new Intent(VolunteerToReleaseActivity.this, TypeActivity.class);
                        startActivity(intent1);
                        break;
                    case R.id.btn_fabu:
                        doComment();
                        break;
                    case R.id.tv_choose:
                        Intent intent2 = new Intent(VolunteerToReleaseActivity.this, TypeActivity.class);
                        startActivity(intent2);
                        break;
                }
            }
        }, R.id.image_leixing, R.id.tv_choose, R.id.ed_stop_time, R.id.ed_service_time, R.id.fabu_back, R.id.btn_fabu, R.id.start_agency);
    }

    //获取输入框的数据
    private void getinputbox() {
        // Called only after the photo upload succeeds, so the request carries what is on screen at
        // that moment, not at the tap.
        sfz = ed_sfz.getText().toString().trim();
        headline = input_biaoti.getText().toString().trim();
        content = input_neirong.getText().toString().trim();
        linkman = ed_linkman.getText().toString().trim();
        phone = ed_linkphone.getText().toString().trim();
        location = ed_service_address.getText().toString().trim();
    }


    private void initTimePickerBegin() {//Dialog 模式下，在底部弹出

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                startTime = date.getTime();
                ed_service_time.setText(getTime(date));
                timeone = getTime(date);
                if (startTime != -1) {
                    // The millisecond difference is divided as long integers, so leftover seconds
                    // are dropped before the float conversion. Until an end time is picked,
                    // stoptime is -1, the difference is negative and nothing is updated.
                    float time = (stoptime - startTime) / 1000 / 60;
                    if (time > 0) {
                        // Any part of an hour is billed as a full hour. For example, 90 minutes
                        // gives 1.5, which rounds up to 2 hours and shows 40 KFB (20 per hour).
                        sumTime = (int) Math.ceil(time / 60f);
                        fabu_text_fire.setText(sumTime + "");
                        sum = sumTime * 20;
                        kfb_price.setText(sum + "");
                    }
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        }).setType(new boolean[]{true, true, true, true, true, true}).isDialog(true).build();

        // In dialog mode the picker content is pinned full width to the bottom of the screen with
        // a slide animation.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }


    private void initTimePicker() {//Dialog 模式下，在底部弹出

        pvTimeone = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                stoptime = date.getTime();
                timetwo = getTime(date);
                ed_stop_time.setText(getTime(date));
                // Skipped until a start time exists; if the end is not after the start, the
                // previous hours and price stay as they were.
                if (startTime != -1) {
                    float time = (stoptime - startTime) / 1000 / 60;
                    if (time > 0) {
                        // Same rounding as the start picker: 61 minutes gives 2 hours, 60 minutes
                        // gives 1. These fields are what doComment sends as the service hours and
                        // KFB, so they keep whatever was computed at the last time selection.
                        sumTime = (int) Math.ceil(time / 60f);
                        fabu_text_fire.setText(sumTime + "");
                        sum = sumTime * 20;
                        kfb_price.setText(sum + "");
                    }
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        }).setType(new boolean[]{true, true, true, true, true, true}).isDialog(true).build();

        Dialog mDialog = pvTimeone.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTimeone.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    /**
     * Minute precision only: seconds chosen in the picker are dropped from the text that is
     * displayed and sent, though the millisecond fields keep them.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        try {


            // 从相册获取
            if (requestCode == MediaUtils.REQUEST_ALBUM && resultCode == RESULT_OK) {
                Uri uri = intentData.getData();
                String pathUrl = PhotoFromPhotoAlbum.getRealPathFromUri(this, uri);
                setPath(pathUrl);
            } else {
                if (intentData != null) {
                    Bitmap bitmap = new MediaUtils(this).getBitmapFormUri(intentData.getData());
                    saveImage(bitmap);
                } else {
                    File file = new MediaUtils(this).getPictrueFile();
                    if (file != null)
                        setPath(file.getAbsolutePath());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Adds one picture to both lists, then sets the grid height in 100 dp steps: 1 to 3 items give
     * 100 dp, 4 to 6 give 200 dp and 7 to 9 give 300 dp; above 9 the earlier height is kept.
     */
    private void setPath(String path) {

        Map<String, Object> pictureMap = new HashMap<>();
        pictureMap.put("path", path);
        mPictruePath.add(path);
        datas.add(pictureMap);
        mGridViewAddImageAdapter.notifyDataSetChanged(datas);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linel.getLayoutParams(); //取控件linel当前的布局参数
        int size = mGridViewAddImageAdapter.getCount();
        if (size > 0 && size <= 3)
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        else if (size > 3 && size <= 6)
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
        else if (size > 6 && size <= 9)
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());

        mCommentGridView.setLayoutParams(params);
    }


    public void saveImage(Bitmap mBitmap) {
        // The path is added to the list before the bitmap is written. If the write fails, the
        // entry is taken out of the grid and the upload list again.
        File file = new File(Environment.getExternalStorageDirectory() + "/"
                + "path" + "/" + MediaUtils.getPhotoFileName());
        Map<String, Object> pictureMap = new HashMap<>();
        pictureMap.put("path", file.getAbsolutePath());
        mPictruePath.add(file.getAbsolutePath());
        datas.add(pictureMap);
        mGridViewAddImageAdapter.notifyDataSetChanged(datas);

        try {
            // Writes the bitmap as a JPEG at quality 100 into a folder named path on external
            // storage, under a name from MediaUtils.
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
            mPictruePath.remove(file.getAbsolutePath());
            datas.remove(pictureMap);
            mGridViewAddImageAdapter.notifyDataSetChanged(datas);
        }
    }

    //点击发布
    private void doComment() {
        // At least one picture is required; the check runs before any network call.
        if (mPictruePath.isEmpty()) {
            ToastUtils.show("请最少选择一张图片");
            return;
        }


        // The stored user id is an int and is turned into text for the request parameters.
        userId = SharedPreUtils.getInt(this, "userId") + "";
        // All pictures go up in one call, and the posting is sent only from its success callback,
        // because the posting needs the image URLs the upload returns.
        new HttpUtils()
                .isShowLoading(true)//转菊花
                .setContext(this)
                .uploadMorePic("api/batchUpload", mPictruePath)
                .result(new HttpUtils.HttpListener() {
                    @Override
                    public void success(String result) {

                        UploadingBean moreImage = new Gson().fromJson(result, UploadingBean.class);
                        list = new ArrayList<>();

                        // If the upload reply carries any other code, nothing further happens and
                        // no message is shown.
                        if ("0000".equals(moreImage.getCode())) {
                            List<UploadingBean.DataBean> data = moreImage.getData();
                            for (int i = 0; i < data.size(); i++) {
                                list.add(data.get(i).getImgUrl());
                            }
                            getinputbox();

                            // Any cause other than the volunteer-order value, including null when
                            // no cause extra was given, goes to the public project endpoint.
                            if (!"找志愿者下单".equals(cause)) {
                                Map<String, String> params = new HashMap<>();
                                //标题
                                params.put("serviceTitle", headline);
                                //服务内容
                                params.put("serviceContent", content + "");
                                //联系人
                                params.put("contact", linkman);
                                //性别，男
                                params.put("contactSex", "1");
                                //联系电话
                                params.put("contactPhone", phone);
                                //身份证
                                params.put("contactIdcard", sfz);
                                //服务地点
                                params.put("serviceLocation", location);
                                //服务开始时间
                                params.put("servicePointStr", timeone + "");
                                //服务结束时间
                                params.put("servicePointEndStr", timetwo + "");
                                //服务时长
                                params.put("serviceHourStr", sumTime + "");
                                //服务KFB
                                params.put("serviceKfbStr", sum + "");

                                // Builds indexed form keys such as
                                // serviceTypeList[0].serviceTypeCode. getcode and cnameList are
                                // read at the same index, so they must be the same length. Both
                                // stay empty until types come back from TypeActivity (type 1).
                                for (int i = 0; i < getcode.size(); i++) {
                                    params.put("serviceTypeList[" + i + "].serviceTypeCode", getcode.get(i));
                                    params.put("serviceTypeList[" + i + "].serviceTypeName", cnameList.get(i));
                                }

                                for (int i = 0; i < list.size(); i++) {
                                    params.put("welfareImage[" + i + "].imagePathSource", list.get(i));
                                }
                                params.put("loggedUserInfoId", userId + "");
                                // Request key 1; success opens ReleaseSuccessActivity when the
                                // reply code matches.
                                net(true, false).post(1,
                                        "welfare/addOrUpdatePublicProject", params);

                            } else {
                                // This branch sends the code, name and image lists as their
                                // toString text, such as [a, b], rather than as indexed keys.
                                Map<String, String> params = new HashMap<>();

                                //服务类型编码数组（标签）
                                params.put("serviceTypeCodeArray", getcode + "");

                                //服务类型名称数组（标签）
                                params.put("serviceTypeNameArray", cnameList + "");

                                //服务图片列表
                                params.put("imageArray", list + "");

                                //服务标题
                                params.put("serviceTitle", headline);

                                //服务内容
                                params.put("serviceContent", content + "");

                                //求助人，当前登录人id
                                params.put("contactId", userId + "");

                                //求助人，当前登录人姓名
                                params.put("contact", linkman);


                                //求助人联系电话
                                params.put("contactPhone", phone);

                                //求助人身份证
                                params.put("contactIdcard", sfz);


                                //求助地区
                                params.put("serviceLocation", location);

                                //开始时间
                                params.put("servicePointStart", timeone + "");

                                //结束时间
                                params.put("servicePointEnd", timetwo + "");

                                //服务时长
                                params.put("serviceHour", sumTime + "");

                                //服务KFB
                                params.put("serviceKfb", sum + "");

                                //志愿者 id
                                params.put("volunteerId", cause_id);

                                //志愿者姓名
                                params.put("volunteerName", cause_name);
                                // Request key 2; success handles it in the same way as key 1.
                                net(true, false).post(2,
                                        "welfare/findVolunteerDeal", params);
                            }

                        }
                    }

                    // This class takes no action when the upload fails.
                    @Override
                    public void fail(String error) {

                    }
                });


    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_volunteer_to_release;
    }


    /**
     * Returns the current year minus the year read from the text. For an ID card whose characters
     * 6 to 9 hold the birth year, that is the age implied by the calendar year, with no check of
     * month or day.
     */
    public int getYers(String string) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        String curYer = formatter.format(new Date()); // 当期年
        // Reads characters 6 to 9 of the ID-card text as the birth year. The caller guarantees a
        // length of at least 10 and digits there; otherwise parseInt would throw.
        String yer = string.substring(6, 10);
        int curInt = Integer.parseInt(curYer);
        int yerInt = Integer.parseInt(yer);
        return curInt - yerInt;
    }


    /**
     * Dispatches on the request key given to get or post; a parse error in any reply is printed
     * and otherwise ignored.
     */
    @Override
    public void success(int requestKey, String result) {
        super.success(requestKey, result);
        try {
            //发布所需要的KFB
            if (requestKey == 0) {
                KfbBean kfbBean = new Gson().fromJson(result, KfbBean.class);
                if ("0000".equals(kfbBean.getCode())) {
                    // Stored only when the reply code matches; otherwise datakfb keeps its earlier
                    // value.
                    datakfb = kfbBean.getData();
                }
            }
            //公共小区发布
            if (requestKey == 1) {
                FabuBean fabuBean = new Gson().fromJson(result, FabuBean.class);
                if ("0000".equals(fabuBean.getCode())) {
                    toast("发布成功");
                    Intent intent = new Intent(VolunteerToReleaseActivity.this, ReleaseSuccessActivity.class);
                    startActivity(intent);
                } else {
                    // For key 1 a mismatched code is logged; for key 2 it is silently ignored.
                    Log.e("tag", fabuBean.getCode());
                }
            }
            if (requestKey == 2) {
                AppBean appBean = new Gson().fromJson(result, AppBean.class);
                if ("0000".equals(appBean.getCode())) {
                    toast("发布成功");
                    Intent intent2 = new Intent(VolunteerToReleaseActivity.this, ReleaseSuccessActivity.class);
                    startActivity(intent2);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
