/*
 * Collects an organization registration form and three photos, then submits them in two network
 * steps. Tapping a photo box sets num to 1, 2 or 3 before picture() opens a bottom dialog offering
 * camera or album. onActivityResult reads num to pick the ImageView and the field among photoone,
 * phototwo and photothree that receive a downscaled copy saved as a new JPEG. On submit, initData
 * runs a chain of field checks, then doComment uploads the three saved files in one batch. Its
 * callback builds the form map with the returned image URLs and posts it with request code 0, and
 * success(int, String) closes the screen when the server accepts it.
 */
package com.zallerix.timebank.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.net.HttpUtils;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.AppBean;
import com.zallerix.timebank.bean.WitnessBean;
import com.zallerix.timebank.utils.PhotoFromPhotoAlbum;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uses the base class for get(), setOnClick(), toast() and net(), and receives replies to net()
 * requests through the overridden success(int, String).
 */
public class OrganizingActivity extends BaseAppCompatActivity {
    /**
     * Request code used when asking for camera and storage access; on that path picture() does not
     * open the chooser dialog, so the user taps the photo box again after granting.
     */
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 18;
    private EditText organizing_name, organizing_tv, organizing_address, organizing_type, organizing_number,
            organizing_credit, organizing_ed_one, organizing_ed_two,
            organizing_username, organizing_useridcard, organizing_userphone;
    private ImageView organizing_photo_one, organizing_photo_two, organizing_photo_three;
    /**
     * Image URLs from the batch upload reply, taken by position: one for the license, two for the
     * logo, three for the office photos.
     */
    private String one, two, three;
    /**
     * Slot (1 to 3) that the next camera or album result belongs to; it starts at 0, and a result
     * arriving while it is 0 matches no branch in onActivityResult and is dropped.
     */
    private int num=0;
    /**
     * Paths of the downscaled copies written by saveFile; null means that slot has no photo yet,
     * which doComment rejects before uploading.
     */
    private String photoone=null,phototwo=null,photothree=null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_organizing;
    }

    @Override
    protected void initView() {
        organizing_name = get(R.id.organizing_name);
        organizing_tv = get(R.id.organizing_tv);
        organizing_address = get(R.id.organizing_address);
        organizing_type = get(R.id.organizing_type);
        organizing_number = get(R.id.organizing_number);
        organizing_credit = get(R.id.organizing_credit);
        organizing_ed_one = get(R.id.organizing_ed_one);
        organizing_ed_two = get(R.id.organizing_ed_two);
        organizing_username = get(R.id.organizing_username);
        organizing_useridcard = get(R.id.organizing_useridcard);
        organizing_userphone = get(R.id.organizing_userphone);
        organizing_photo_one=get(R.id.organizing_photo_one);
        organizing_photo_two=get(R.id.organizing_photo_two);
        organizing_photo_three=get(R.id.organizing_photo_three);
    }

    @Override
    protected void initData() {
        // One listener serves all five ids passed after it, and the switch routes by the clicked
        // view's id.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.organizing_back:
                            OrganizingActivity.this.finish();
                        break;
                    case R.id.organizing_photo_one:
                        // num must be set before picture(), because the photo arrives later in
                        // onActivityResult and is routed only by this value.
                        num=1;
                        picture();
                        break;
                    case R.id.organizing_photo_two:
                        num=2;
                        picture();
                        break;
                    case R.id.organizing_photo_three:
                        num=3;
                        picture();
                        break;
                    case R.id.organizing_submit:
                        // Checks run in form order and stop at the first failure, so only one
                        // toast shows; doComment runs only when every field is filled, the type is
                        // a single digit 1 to 3, and the ID number and phone match their patterns.
                        if (!organizing_name.getText().toString().isEmpty()) {
                            if (!organizing_tv.getText().toString().isEmpty()) {
                                if (!organizing_address.getText().toString().isEmpty()) {
                                    if (!organizing_type.getText().toString().isEmpty()) {
                                        // Matches a single digit 1 to 3, so "2" passes and "13"
                                        // does not; emptiness is already ruled out above.
                                        Pattern p=Pattern.compile("[1-3]");
                                        Matcher m=p.matcher(organizing_type.getText().toString());
                                        if (m.matches()) {
                                            if (!organizing_number.getText().toString().isEmpty()) {
                                                if (!organizing_credit.getText().toString().isEmpty()) {
                                                    if (!organizing_ed_one.getText().toString().isEmpty()) {
                                                        if (!organizing_ed_two.getText().toString().isEmpty()) {
                                                            if (!organizing_username.getText().toString().isEmpty()) {
                                                                if (!organizing_useridcard.getText().toString().isEmpty()) {
                                                                    if (personIdValidation(organizing_useridcard.getText().toString())) {
                                                                        if (!organizing_userphone.getText().toString().isEmpty()) {
                                                                            if (isMobileNO(organizing_userphone.getText().toString())) {
                                                                                doComment();
                                                                            } else {
                                                                                toast("请输入正确的手机号!");
                                                                            }
                                                                        } else {
                                                                            toast("负责人手机号未填写!");
                                                                        }
                                                                    } else {
                                                                        toast("请输入正确的身份证号码!");
                                                                    }
                                                                } else {
                                                                    toast("负责人身份证未填写!");
                                                                }
                                                            } else {
                                                                toast("负责人姓名未填写!");
                                                            }
                                                        } else {
                                                            toast("组织介绍未填写!");
                                                        }
                                                    } else {
                                                        toast("宣传标语未填写!");
                                                    }
                                                } else {
                                                    toast("信用编码未填写!");
                                                }
                                            } else {
                                                toast("组织人数未填写!");
                                            }
                                        }else {
                                            toast("机构类型只能填写数字1,2,3!");
                                        }
                                    } else {
                                        toast("机构类型未填写!");
                                    }
                                } else {
                                    toast("详细地址未填写!");
                                }
                            } else {
                                toast("组织所在地未填写!");
                            }
                        } else {
                            toast("组织名称未填写!");
                        }
                        break;
                }
            }
        }, R.id.organizing_back, R.id.organizing_photo_one, R.id.organizing_photo_two, R.id.organizing_photo_three, R.id.organizing_submit);
    }

    private void picture() {
        // Only the camera permission is tested, but the request also asks for storage read and
        // write, which the camera output path and saveFile rely on.
        if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_CAMERA_REQUEST_CODE);
        } else {
            // The chooser reuses the dialog_photo layout with its register_ ids; its window is
            // pinned to the bottom and stretched to the full display width.
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_photo, null);
            TextView register_dialog_photograph = view.findViewById(R.id.register_dialog_photograph);
            TextView register_dialog_album = view.findViewById(R.id.register_dialog_album);
            TextView register_dialog_cannel = view.findViewById(R.id.register_dialog_cannel);
            Dialog mDialog = new Dialog(this, R.style.ModifyDialog);
            mDialog.setContentView(view);
            Window dialogWindow = mDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            Display d = this.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
            p.width = d.getWidth();
            mDialog.getWindow().setAttributes(p);
            mDialog.show();

            register_dialog_cannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            register_dialog_photograph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // The target path is kept in a field so that onActivityResult can decode the
                    // full-size image from it once the camera returns.
                    mCameraImagePath = createImageFile();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        builder.detectFileUriExposure();
                    }
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraImagePath)));
                    // 888 marks a camera result and 999 an album result; onActivityResult tells
                    // the two apart by these codes.
                    startActivityForResult(cameraIntent, 888);
                }
            });
            register_dialog_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 999);
                }
            });
        }
    }
    private void doComment() {
        // Photos are checked only after all text fields pass, in slot order 1, 2, 3, so the first
        // empty slot is the one reported.
        if(photoone==null){
            toast("营业执照不能为空！");
            return;
        }
        if(phototwo==null){
            toast("组织图标不能为空！");
            return;
        }
        if (photothree==null){
            toast("办公场所不能为空！");
            return;
        }
        // List order matters: the reply is read by position, so index 0 becomes the license image,
        // 1 the logo and 2 the office image.
        List<String> files = new ArrayList<>();
        files.add(photoone);
        files.add(phototwo);
        files.add(photothree);
        // Shows a loading indicator during the upload; the form post is sent only from the success
        // callback, after the server returns URLs for the files.
        new HttpUtils()
                .isShowLoading(true)
                .setContext(this)
                .uploadMorePic("api/batchUpload",files)
                .result(new HttpUtils.HttpListener() {
                    @Override
                    public void success(String s) {
                        WitnessBean witnessBean=new Gson().fromJson(s, WitnessBean.class);
                        // A reply code other than "0000" ends here with no toast; a "0000" reply
                        // without exactly three entries shows the retry toast and sends nothing.
                        if("0000".equals(witnessBean.getCode())){
                            List<WitnessBean.DataBean> data = witnessBean.getData();
                            if (data.size()==3){
                                one=data.get(0).getImgUrl();
                                two=data.get(1).getImgUrl();
                                three=data.get(2).getImgUrl();
                                // The user id is stored as an int, so it is concatenated to an
                                // empty string to fit the all-string parameter map.
                                String str = ""+SharedPreUtils.getInt(OrganizingActivity.this, "userId");

                                // Keys are the server's field names, and every text value is sent
                                // exactly as typed; orgType is the single digit checked on submit.
                                Map<String, String> params = new HashMap<>();
                                params.put("loggedUserId",str);
                                params.put("orgName",organizing_name.getText().toString());
                                params.put("orgAddress",organizing_tv.getText().toString());
                                params.put("orgAddressDetail",organizing_address.getText().toString());
                                params.put("orgType",organizing_type.getText().toString());
                                params.put("orgNumber",organizing_number.getText().toString());
                                params.put("uniformCreditCode",organizing_credit.getText().toString());
                                params.put("orgSlogan",organizing_ed_one.getText().toString());
                                params.put("orgIntroduce",organizing_ed_two.getText().toString());
                                params.put("orgHeadName",organizing_username.getText().toString());
                                params.put("orgHeadIdcard",organizing_useridcard.getText().toString());
                                params.put("orgHeadPhone",organizing_userphone.getText().toString());
                                params.put("orgLicenseImg",one);
                                params.put("orgLogoImg",two);
                                params.put("orgOfficeImgArray",three);

                                // Request code 0 ties this post to case 0 in success(int, String),
                                // where the reply decides whether the screen closes.
                                net(true, false)
                                        .post(0, "volunteerOrg/addVolunteerOrg", params);
                            }else {
                                toast("服务器错误，请重新提交!");
                            }
                        }
                    }
                    @Override
                    public void fail(String s) {
                        // A failed upload is only logged: the user sees no toast, and the form and
                        // photos stay as they were for another try.
                        Log.e("OrganizingActivity",s);
                    }
                });

    }

    //成功后的操作
    @Override
    public void success(int what, String data) {
        super.success(what, data);
        switch (what) {
            case 0:
                // The reply is parsed as AppBean only for its code; on "0000" the activity closes,
                // and on any other code it stays open with the form intact.
                if ("0000".equals(new Gson().fromJson(data, AppBean.class).getCode())) {
                    toast("提交成功!");
                    this.finish();
                } else {
                    toast("提交失败!");
                }
                break;

        }
    }


    /**
     * Returns false on null or empty text, then needs exactly 11 digits starting with 1, where the
     * next two digits must fit one of the listed groups. For example, 13812345678 passes via
     * [38][0-9], while 15412345678 fails because 5 may not be followed by 4.
     */
    private boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        return mobiles.matches("^1([38][0-9]|4[579]|5[^4]|6[6]|7[0135678]|9[89])\\d{8}$");
    }

    /**
     * The patterns test only digits and length, and matches() requires the whole text to fit one
     * of them, so a trailing space or 16 digits fail.
     */
    public boolean personIdValidation(String text) {
        // Accepts 15 digits, 18 digits, or 17 digits followed by x or X.
        String regx = "[0-9]{17}[xX]";
        String reg1 = "[0-9]{15}";
        String regex = "[0-9]{18}";
        return text.matches(regx) || text.matches(reg1) || text.matches(regex);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍照返回
        if (requestCode == 888 && resultCode == RESULT_OK) {

            //把这张"原始图片"搞成小图
            if (num==1){
                // Camera and album results take the same three steps for the slot in num: decode a
                // downscaled bitmap, show it, and write it as a new JPEG whose path is kept for
                // upload. A later photo for the same slot replaces the earlier path.
                Bitmap bm = getSmallBitmap(mCameraImagePath);
                organizing_photo_one.setImageBitmap(bm);
                File file = saveFile(bm, mCameraImagePath);//保存小图，并返回路径file
                photoone=file.getPath();

            }else if (num==2){
                Bitmap bm = getSmallBitmap(mCameraImagePath);
                organizing_photo_two.setImageBitmap(bm);
                File file = saveFile(bm, mCameraImagePath);//保存小图，并返回路径file
                phototwo=file.getPath();
            }else if (num==3){
                Bitmap bm = getSmallBitmap(mCameraImagePath);
                organizing_photo_three.setImageBitmap(bm);
                File file = saveFile(bm, mCameraImagePath);//保存小图，并返回路径file
                photothree=file.getPath();
            }
        }



        //相册返回
        if ( requestCode == 999 && resultCode == RESULT_OK && data != null) {
            // The picker's content Uri is converted to a file path because getSmallBitmap and
            // saveFile both work on paths.
            String img_paths= PhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData());

            if (num==1){
                Bitmap bm = getSmallBitmap(img_paths);
                organizing_photo_one.setImageBitmap(bm);				//本地图片显示
                File file = saveFile(bm, img_paths);//保存小图，并返回路径file
                photoone=file.getPath();
            }
            else if (num==2){
                Bitmap bm = getSmallBitmap(img_paths);
                organizing_photo_two.setImageBitmap(bm);
                File file = saveFile(bm, img_paths);//保存小图，并返回路径file
                phototwo=file.getPath();
            }
            else if (num==3){
                Bitmap bm = getSmallBitmap(img_paths);
                organizing_photo_three.setImageBitmap(bm);
                File file = saveFile(bm, img_paths);//保存小图，并返回路径file
                photothree=file.getPath();
            }



        }

    }

    /**
     * Set only when the camera is launched and read back when request 888 returns.
     */
    private String mCameraImagePath;
    /**
     * Returns a path only and creates nothing on disk; the name is the local time as
     * yyyyMMdd_HHmmss plus .jpg, in the external storage root.
     */
    private String createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return Environment.getExternalStorageDirectory()+ File.separator+timeStamp+".jpg";
    }

    /**根据路径获得图片并压缩，返回bitmap用于显示
     */
    public Bitmap getSmallBitmap(String filePath) {
        // The first decode, with inJustDecodeBounds set, only fills outWidth and outHeight; the
        // second decodes the pixels at the chosen sample size.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Targets about 480 pixels wide by 800 high.
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
    /**
     * Returns 1 when the image already fits within both limits, and also when bounds could not be
     * read; otherwise it uses the smaller of the two rounded ratios.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // Example: a 3000x4000 image gives round(4000/800)=5 and round(3000/480)=6, so 5 is
            // used and the larger side is not cut further than the milder ratio allows.
            final int heightRatio = Math.round((float) height/ (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     *描述：保存方法.
     *
     * 保存到file，返回存储file路径
     */
    public File saveFile(Bitmap bm, String fileName) {
        File dirFile = new File(fileName);
        if(!dirFile.exists()){
            dirFile.mkdir();
        }
        // The output goes to a fresh timestamped path from createImageFile rather than to
        // fileName.
        String imageFileName = createImageFile();
        File myCaptureFile = new File(imageFileName);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile))) {
            // Re-encodes as JPEG at quality 80; the stream is closed even when a write fails.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned even when writing failed, since exceptions are only printed; the
        // caller still stores its path.
        return myCaptureFile;
    }



}
