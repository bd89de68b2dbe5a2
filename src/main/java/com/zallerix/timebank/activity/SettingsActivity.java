/*
 * Lets the signed-in user view and change their profile. onResume fetches the profile with the
 * stored userId, and success case 0 fills in the head image, name and signature. A tap on the head
 * offers the camera (request 676) or the album (678). onActivityResult turns the result into a
 * file path, doComment uploads it and asks the server to use the returned URL, and success case 1
 * shows the new head. Logout clears the stored user fields, logs out of the chat client and ends
 * the process.
 */
package com.zallerix.timebank.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.net.HttpUtils;
import com.ralravan.ming.base.utils.Logger;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.AppBean;
import com.zallerix.timebank.bean.VolunteerMessageBean;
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

public class SettingsActivity extends BaseAppCompatActivity {

    /**
     * Views bound in initView; both success cases reload sett_heads.
     */
    private ImageView sett_heads;
    private TextView sett_names;
    private TextView sett_signatures;
    /**
     * Read from preferences on every onResume; doComment sends it as loggedUserId.
     */
    private int userId;
    /**
     * The photo-source dialog, rebuilt on each permitted head tap and dismissed by each of its
     * three buttons.
     */
    private Dialog mDialog;
    /**
     * Request code for the permission prompt in openCamera, separate from the 676 and 678
     * activity-result codes.
     */
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 18;
    /**
     * 拍摄的照片路径
     */
    private String mCameraImagePath;
    /**
     * URL returned by the upload, kept here because success case 1 needs it to show the new head
     * after the update reply.
     */
    private String imgUrl;
    /**
     * The logout confirmation, kept so that the cancel button can dismiss it through setDismiss.
     */
    private AlertDialog show;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        sett_heads = get(R.id.sett_heads);
        sett_names = get(R.id.sett_names);
        sett_signatures = get(R.id.sett_signatures);
    }

    @Override
    protected void initData() {
        // One listener serves all seven ids listed after it and dispatches on the clicked view's
        // id.
        setOnClick(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onClick(View v) {
                Intent intent = null;
                switch (v.getId()) {
                    case R.id.sett_back:
                        finish();
                        break;
                    case R.id.sett_head:
                        openCamera();
                        break;
                    case R.id.sett_name:
                        intent = new Intent(SettingsActivity.this, DateSettingActivity.class);
                        // Editing the name and editing the signature both open
                        // DateSettingActivity; the two entries differ only in this "type" extra.
                        intent.putExtra("type", "名称");
                        startActivity(intent);
                        break;
                    case R.id.sett_signature:
                        intent = new Intent(SettingsActivity.this, DateSettingActivity.class);
                        intent.putExtra("type", "个性签名");
                        startActivity(intent);
                        break;
                    case R.id.sett_account:
                        intent = new Intent(SettingsActivity.this, SettingDateActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.sett_about:
                        intent = new Intent(SettingsActivity.this, AboutUsActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.sett_out:
                        outLogin();
                        break;
                }
            }
        }, R.id.sett_back, R.id.sett_head, R.id.sett_name, R.id.sett_signature, R.id.sett_account, R.id.sett_about,
                R.id.sett_out);
    }

    /**
     * When camera permission is held, shows a screen-wide dialog at the bottom for choosing camera
     * or album; otherwise it only starts the permission request and opens nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void openCamera() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // Only CAMERA is checked, though three permissions are requested, so when it is granted
        // the storage permissions are not asked for here.
        if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_CAMERA_REQUEST_CODE);
        } else {
            View photoView = LayoutInflater.from(this).inflate(R.layout.dialog_photo, null);
            TextView photographs = (TextView) photoView.findViewById(R.id.register_dialog_photograph);
            TextView album = (TextView) photoView.findViewById(R.id.register_dialog_album);
            TextView cannel = (TextView) photoView.findViewById(R.id.register_dialog_cannel);
            mDialog = new Dialog(this, R.style.ModifyDialog);
            mDialog.setContentView(photoView);
            Window dialogWindow = mDialog.getWindow();
            // Anchored to the bottom and given the full display width just below.
            dialogWindow.setGravity(Gravity.BOTTOM);
            Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width = d.getWidth(); // 宽度设置为屏幕宽度
            mDialog.getWindow().setAttributes(p);
            mDialog.show();

            //取消
            cannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            //拍照
            photographs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // The path is created before the camera starts and stored in the field,
                    // because onActivityResult reads it from there when the result arrives.
                    mCameraImagePath = createImageFile();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT the camera writes the full-size photo to this file instead
                    // of returning a thumbnail in the result Intent, which is why onActivityResult
                    // decodes the file.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraImagePath)));
                    startActivityForResult(intent, 676);
                    mDialog.dismiss();
                }
            });

            album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    //  跳转到相册
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // Any image MIME type is accepted; the chosen item comes back as a URI in
                    // data.getData().
                    intent.setType("image/*");
                    startActivityForResult(intent, 678);
                    mDialog.dismiss();
                }
            });

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 取消拍照或选图时没有可上传的图片
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 676) {
            // The capture is decoded downsampled and re-saved as a compressed JPEG copy, and that
            // copy's path is what gets uploaded.
            Bitmap bitmap = getSmallBitmap(mCameraImagePath);
            if (bitmap == null) {
                toast("请最少选择一张图片");
                return;
            }
            File file = saveFile(bitmap, mCameraImagePath);
            ArrayList<String> strings = new ArrayList<>();
            strings.add(file.getPath());
            doComment(strings);
        }

        if (requestCode == 678) {
            // The album returns a URI, but the upload takes file paths, so the URI is resolved to
            // a path first.
            String path = PhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData()); // 图片的路径
            ArrayList<String> strings = new ArrayList<>();
            strings.add(path);
            doComment(strings);
        }
    }


    /**
     * Uploads the image, then tells the server to use the returned URL as the head image. That
     * reply comes back to success() as what 1. Only the first list entry is checked and used.
     */
    private void doComment(ArrayList<String> filePath) {
        // Only an empty first path is rejected here; nothing else is checked before the upload
        // starts.
        if (filePath.get(0).isEmpty()) {
            toast("请最少选择一张图片");
            return;
        }
        new HttpUtils()
                .isShowLoading(true)
                .setContext(this)
                .uploadMorePic("api/batchUpload", filePath)
                .result(new HttpUtils.HttpListener() {
                    @Override
                    public void success(String data) {
                        WitnessBean witnessBean = new Gson().fromJson(data, WitnessBean.class);
                        // "0000" is the success code that every reply in this activity is checked
                        // against; any other code ends silently with no toast.
                        if ("0000".equals(witnessBean.getCode())) {
                            List<WitnessBean.DataBean> dataBeanList = witnessBean.getData();
                            imgUrl = dataBeanList.get(0).getImgUrl();
                            Map<String, String> params = new HashMap<>();
                            params.put("loggedUserId", userId + "");
                            params.put("headImagePath", imgUrl);
                            // Request id 1 routes the reply to success case 1, which confirms the
                            // change and reloads the head from imgUrl.
                            net(true, false)
                                    .get(1, "center/updateUserHead",
                                            params);
                        }
                    }

                    @Override
                    public void fail(String error) {
                        Logger.e("CommentActivity", error);
                    }
                });
    }


    /**
     * Builds a .jpg path in the external storage root, named by the current local time to the
     * second, so two calls within the same second return the same path.
     */
    private String createImageFile() {
        String timeStamp =
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                        .format(new Date());
        return Environment.getExternalStorageDirectory()
                + File.separator + timeStamp + ".jpg";
    }

    /**
     * Writes bm as a JPEG at quality 80 into a fresh path from createImageFile, not into path
     * itself; on an I/O error the stack trace is printed and the File is returned anyway.
     */
    public File saveFile(Bitmap bm, String path) {


        File dirsFile = new File(path);
        if (!dirsFile.exists()) dirsFile.mkdir();

        String fileName = createImageFile();
        File myCaptureFile = new File(fileName);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(myCaptureFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return myCaptureFile;
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, reads only the dimensions, and
     * the second decodes the pixels at the sample size computed from them, which keeps memory down
     * for large camera photos.
     */
    public Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Returns the factor by which BitmapFactory shrinks each side. If neither side is above 480
     * wide or 800 high, it stays 1. Otherwise each side's ratio is rounded and the smaller one
     * wins: a 3000x4000 photo gives a widthRatio of round(6.25)=6 and a heightRatio of
     * round(5.0)=5, so 5 is returned, which BitmapFactory rounds down to a power of two, here 4.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                     int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Dimensions that the bounds pass could not read stay at or below zero, so such a file
        // gets 1 and the full decode afterwards returns null.
        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Asks for confirmation. Confirming sets "stat" to its logged-out text, resets every other
     * stored user field to an empty string or 0, and then logs out of the chat client.
     */
    private void outLogin() {
        show = new AlertDialog.Builder(SettingsActivity.this).setMessage("确定退出登录？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setDismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreUtils.put(SettingsActivity.this, "stat", "登录失败");
                SharedPreUtils.put(SettingsActivity.this, "userId", 0);
                SharedPreUtils.put(SettingsActivity.this, "idCard", "");
                SharedPreUtils.put(SettingsActivity.this, "realName", "");
                SharedPreUtils.put(SettingsActivity.this, "sex", "");
                SharedPreUtils.put(SettingsActivity.this, "mobile", "");
                SharedPreUtils.put(SettingsActivity.this, "nowLiveAddress", "");
                SharedPreUtils.put(SettingsActivity.this, "volunteerCode", "");
                SharedPreUtils.put(SettingsActivity.this, "huanxinphone", "");
                SharedPreUtils.put(SettingsActivity.this, "volunteerId", 0);
                SharedPreUtils.put(SettingsActivity.this, "CreditScored", 0);
                SharedPreUtils.put(SettingsActivity.this, "NumberOfServices", 0);
                SharedPreUtils.put(SettingsActivity.this, "volunteerAuditState", 0);
                SharedPreUtils.put(SettingsActivity.this, "icon", "");
                SharedPreUtils.put(SettingsActivity.this, "wx", "");
                // finish and System.exit wait for the chat logout's answer, success or error.
                EMClient.getInstance().logout(true, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        // Only the success path overwrites huanxinphone with "0"; after an error
                        // it keeps the empty string set above.
                        SharedPreUtils.put(SettingsActivity.this, "huanxinphone", "0");
                        Log.e("tag", "退出环信登录成功！");
                        finish();
                        // System.exit ends the whole process, not just this screen.
                        System.exit(0);
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        finish();
                        System.exit(0);
                    }
                });

            }
        }).show();
    }

    /**
     * Called from the cancel button; show is assigned before either button can be tapped.
     */
    private void setDismiss() {
        show.dismiss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app can run long enough for this activity to be destroyed, and saving the
        // path lets onActivityResult still find the capture after recreation.
        outState.putString("mCameraImagePath", mCameraImagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs only when a saved state exists, so the bundle here is not
        // null.
        mCameraImagePath = savedInstanceState.getString("mCameraImagePath");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetched on every resume, so returning from the edit screens reloads the name,
        // signature and head.
        userId = SharedPreUtils.getInt(this, "userId");

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        // Request id 0 routes the reply to success case 0.
        net(false, false)
                .get(0, "center/selectUser",
                        params);
    }

    @Override
    public void success(int what, String data) {
        super.success(what, data);
        switch (what) {
            case 0:
                VolunteerMessageBean volunteerMessageBean = new
                        Gson().fromJson(data, VolunteerMessageBean.class);
                if ("0000".equals(volunteerMessageBean.getCode())) {
                    VolunteerMessageBean.DataBean dataBean = volunteerMessageBean.getData();
                    // The icon value is appended to a fixed image host prefix, and the loaded
                    // image is cropped to a circle.
                    Glide.with(this).load("http://images.example" + dataBean.getIcon()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(sett_heads);
                    sett_names.setText(dataBean.getRealName());
                    // Concatenating with "" turns a null signature into the text "null", which the
                    // check below shows as empty; a signature that really reads "null" is blanked
                    // too.
                    String perSign = dataBean.getPersonalSignature() + "";
                    if (perSign.equals("null")) {
                        sett_signatures.setText("");
                    } else {
                        sett_signatures.setText(perSign);
                    }
                }
                break;
            case 1:
                AppBean appBean = new
                        Gson().fromJson(data, AppBean.class);
                if ("0000".equals(appBean.getCode())) {
                    toast("修改成功");
                    // Reloads the head from the imgUrl set in doComment instead of fetching the
                    // profile again.
                    Glide.with(SettingsActivity.this).load("http://images.example" + imgUrl).
                            apply(RequestOptions.bitmapTransform(new
                                    CircleCrop())).into(sett_heads);
                }
                break;
        }
    }
}
