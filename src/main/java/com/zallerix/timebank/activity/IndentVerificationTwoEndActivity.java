/*
 * Lets a user photograph up to three images, upload them, record them as witness images for an
 * order, and then end the service with a four-character code. Tapping an image view checks camera
 * permission and opens the system camera. onActivityResult shrinks each photo, writes a smaller
 * JPEG copy and keeps its path in oldPath; once three exist, tappedImage chooses which entry a new
 * photo replaces. Submitting uploads all kept files and sends the returned URLs as witness request
 * 0. Only when that succeeds is the code from tv_0 to tv_3 sent as request 1, and a successful
 * reply to that closes the screen.
 */
package com.zallerix.timebank.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.net.HttpUtils;
import com.ralravan.ming.base.utils.Logger;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.VerificationBean;
import com.zallerix.timebank.bean.WitnessBean;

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

public class IndentVerificationTwoEndActivity extends BaseAppCompatActivity {

    private ImageView indent_verification_two_end_imagea;
    private ImageView indent_verification_two_end_imageb;
    private ImageView indent_verification_two_end_imagec;
    /**
     * Path the camera is asked to write to. openCamera sets it and onActivityResult reads it back,
     * so each result belongs to the latest camera launch.
     */
    private String mCameraImagePath;
    /**
     * tv_0 to tv_3 hold the four code characters; their texts are joined in order to form the
     * validate code.
     */
    private TextView tv_0;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_indent_verification_two_end;
    }

    //权限请求码
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 18;
    /**
     * Last image view tapped: 1 for a, 2 for b, 3 for c. It only matters once oldPath holds three
     * entries.
     */
    private int tappedImage=1;
    /**
     * Order id from the launching Intent, sent with both the witness request and the end-service
     * request.
     */
    private String verification_orderId;
    /**
     * oldPath holds the local paths of the recompressed photos, at most three. paths holds the
     * URLs returned by the last successful upload.
     */
    private List<String> oldPath=new ArrayList<>();
    private List<String> paths=new ArrayList<>();

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //使用空的 VmPolicy，使 file:// Uri 可以传给相机
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        Intent intent = getIntent();
        // The order id is read at creation and used only when a request is sent.
        verification_orderId = intent.getStringExtra("Verification_orderId");
    }

    @Override
    protected void initView() {
        indent_verification_two_end_imagea = get(R.id.indent_verification_two_end_imagea);
        indent_verification_two_end_imageb = get(R.id.indent_verification_two_end_imageb);
        indent_verification_two_end_imagec = get(R.id.indent_verification_two_end_imagec);
        tv_0=get(R.id.tv_0);
        tv_1=get(R.id.tv_1);
        tv_2=get(R.id.tv_2);
        tv_3=get(R.id.tv_3);
    }

    @Override
    protected void initData() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.indent_verification_two_end_back:
                        finish();
                        break;
                    case R.id.indent_verification_two_end_imagea:
                        // Image a always opens the camera, so it is the only way to add the first
                        // three photos.
                        tappedImage=1;
                        checkPermissionAndCamera();
                        break;
                    case R.id.indent_verification_two_end_imageb:
                        // Images b and c react only once three photos exist; a tap then retakes
                        // the photo that view shows.
                        if(oldPath.size()>=3){
                            tappedImage=2;
                            checkPermissionAndCamera();
                        }
                        break;
                    case R.id.indent_verification_two_end_imagec:
                        if(oldPath.size()>=3){
                            tappedImage=3;
                            checkPermissionAndCamera();
                        }
                        break;
                    // Submit starts the upload chain; no other control sends a request from this
                    // screen.
                    case R.id.indent_verification_two_end_submit:
                        doComment();
                        break;
                }
            }
        }, R.id.indent_verification_two_end_back,
                R.id.indent_verification_two_end_imagea,
                R.id.indent_verification_two_end_imageb,
                R.id.indent_verification_two_end_imagec,
                R.id.indent_verification_two_end_submit);
    }

    //上传图片
    private void doComment() {
        // With no photo there is no upload and no end request, only a log entry.
        if (oldPath.isEmpty()) {
            Log.e("tag", "请最少选择一张图片");
            return;
        }
        new HttpUtils()
                .isShowLoading(true)
                .setContext(IndentVerificationTwoEndActivity.this)
                .uploadMorePic("api/batchUpload", oldPath)
                .result(new HttpUtils.HttpListener() {
                    @Override
                    public void success(String response) {
                        Log.e("tag_返回的数据", response);
                        WitnessBean witnessBean = new Gson().fromJson(response,WitnessBean.class);
                        // The witness request below is sent only when the upload code is "0000",
                        // with the URLs of this upload.
                        if("0000".equals(witnessBean.getCode())){
                            List<WitnessBean.DataBean> data = witnessBean.getData();
                            // paths is cleared first, so a second submit sends only this upload's
                            // URLs, one per returned data entry and in that order.
                            paths.clear();
                            for(int i=0;i<data.size();i++){
                                paths.add(data.get(i).getImgUrl());
                            }
                        }else{
                            toast("上传失败");
                            return;
                        }
                        Map<String,String> map=new HashMap<>();
                        map.put("orderId",verification_orderId);
                        // The list is sent as its toString text, so two URLs become a single value
                        // such as "[u1, u2]".
                        map.put("imageArray",""+paths);
                                // Request code 0 routes the witness reply to the first branch of
                                // success below.
                                net(true,false).get(0,"timedeal/witness",map);
                    }

                    @Override
                    public void fail(String msg) {
                        // An upload failure is only logged; the user sees no toast and can submit
                        // again.
                        Logger.e("CommentActivity", msg);
                    }
                });

    }

    @Override
    public void success(int requestCode, String response) {
        super.success(requestCode, response);
        if(requestCode==0){
            WitnessBean witnessBean = new Gson().fromJson(response, WitnessBean.class);
            if("0000".equals(witnessBean.getCode())){
                toast("上传成功");

                // The four characters are read when the witness reply arrives, so edits made
                // during the upload are included. Views holding 1, 2, 3 and 4 give "1234".
                String validateCode = tv_0.getText().toString() + tv_1.getText().toString() + tv_2.getText().toString() + tv_3.getText().toString();
                Map<String,String> map=new HashMap<>();
                map.put("orderId",verification_orderId);
                map.put("validateCode",validateCode);
                // Request 1 ends the service only after the witness images are stored; a failed
                // witness reply stops the chain here.
                net(false,false).get(1,"timedeal/volunteerEndService",map);
            }else{
                toast("上传失败");
            }
        }
        if(requestCode==1){
            VerificationBean verificationBean = new Gson().fromJson(response, VerificationBean.class);
            if("0000".equals(verificationBean.getCode())){
                toast("提交成功");
                // Only a successful end-service reply closes the screen. On failure the photos and
                // code stay, so the user can retry.
                finish();
            }else{
                toast(verificationBean.getMsg());
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //相机
        if (requestCode == 126) {
            if (resultCode == RESULT_OK) {

                // While fewer than three photos exist, each new one is appended. The first shows
                // in b; with the second, the first moves to c and the new one goes to b; the third
                // goes to a. After that, c shows index 0, b index 1 and a index 2.
                if (oldPath.size()==0){
                    // The photo is decoded scaled down for display, and saveFile writes that same
                    // scaled bitmap. The path kept is therefore the smaller copy, not the camera's
                    // file.
                    Bitmap smallBitmap = getSmallBitmap(mCameraImagePath);
                    indent_verification_two_end_imageb.setImageBitmap(smallBitmap);
                    File file = saveFile(smallBitmap, mCameraImagePath);
                    String path = file.getPath();
                    oldPath.add(path);
                }else if (oldPath.size()==1){
                    indent_verification_two_end_imagec.setImageBitmap(getSmallBitmap(oldPath.get(0)));
                    Bitmap smallBitmap = getSmallBitmap(mCameraImagePath);
                    indent_verification_two_end_imageb.setImageBitmap(smallBitmap);
                    File file = saveFile(smallBitmap, mCameraImagePath);
                    String path = file.getPath();
                    oldPath.add(path);
                }else if (oldPath.size()==2){
                    Bitmap smallBitmap = getSmallBitmap(mCameraImagePath);
                    indent_verification_two_end_imagea.setImageBitmap(smallBitmap);
                    File file = saveFile(smallBitmap, mCameraImagePath);
                    String path = file.getPath();
                    oldPath.add(path);
                }else if (oldPath.size()==3){
                    // With three photos, tappedImage picks the entry the tapped view shows: 1 (a)
                    // replaces index 2, 2 (b) replaces 1, 3 (c) replaces 0.
                    if(tappedImage==1){
                        Bitmap smallBitmap = getSmallBitmap(mCameraImagePath);
                        indent_verification_two_end_imagea.setImageBitmap(smallBitmap);
                        File file = saveFile(smallBitmap, mCameraImagePath);
                        String path = file.getPath();
                        oldPath.set(2,path);
                    }else if(tappedImage==2){
                        Bitmap smallBitmap = getSmallBitmap(mCameraImagePath);
                        indent_verification_two_end_imageb.setImageBitmap(smallBitmap);
                        File file = saveFile(smallBitmap, mCameraImagePath);
                        String path = file.getPath();
                        oldPath.set(1,path);
                    }else if(tappedImage==3){
                        Bitmap smallBitmap = getSmallBitmap(mCameraImagePath);
                        indent_verification_two_end_imagec.setImageBitmap(smallBitmap);
                        File file = saveFile(smallBitmap, mCameraImagePath);
                        String path = file.getPath();
                        oldPath.set(0,path);
                    }
                }
            } else {
                // A cancelled camera leaves oldPath and all three views unchanged.
                toast("取消");
            }
        }

    }

    //生成保存拍照后图片的文件路径
    private String createImageFile() {
        // Names have one-second resolution, so calls made within the same second return the same
        // path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // Files go to the root of external storage; write access is requested together with camera
        // access.
        String path = Environment.getExternalStorageDirectory() + File.separator + timeStamp + ".jpg";
        return path;
    }

    //获取权限并调取相机
    private void checkPermissionAndCamera() {
        int hasCameraPermission = ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.CAMERA);
        // The camera opens in this call only when access is already granted. Otherwise the three
        // permissions are requested and this tap does not open the camera.
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            //有调起相机拍照。
            openCamera();
        } else {
            //没有权限，申请权限。
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_CAMERA_REQUEST_CODE);
        }
    }

    // 启动相机
    private void openCamera() {
        // 步骤一：生成存储照片的文件路径
        mCameraImagePath = createImageFile();

        // 步骤二：调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A file Uri tells the camera where to write the full-size photo, which onActivityResult
        // later reads through mCameraImagePath.
        Uri uri = Uri.fromFile(new File(mCameraImagePath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 126);
    }

    //保存文件，文件名为当前日期
    public File saveFile(Bitmap bm, String filePath) {
        File dirPath = new File(filePath);
        if (!dirPath.exists()) {
            dirPath.mkdir();
        }
        // The output gets a fresh timestamped name of its own.
        String imagePath = createImageFile();
        File file = new File(imagePath);

        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 80 shrinks the already downscaled bitmap further.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned even when writing failed, because both exceptions are only printed;
        // the caller keeps that path either way.
        return file;
    }


    //压缩图片
    public Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight, so the full image is never loaded
        // just to measure it; the second decode below uses the computed sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // The target bounds are 480 wide by 800 high.
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }


    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;//获取图片高度
        final int width = options.outWidth;//获取图片宽度
        int inSampleSize = 1;//默认不压缩

        // An image within 480 by 800 on both sides keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // The smaller of the two rounded ratios is chosen. For a 3000 by 4000 photo,
            // heightRatio is round(5.0) = 5 and widthRatio is round(6.25) = 6, giving 5, which is
            // about 600 by 800.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
