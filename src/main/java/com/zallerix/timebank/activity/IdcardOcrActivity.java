/*
 * Lets the user supply the front ("zhengmian") and back ("fanmian") images of an ID card from the
 * camera or the gallery, uploads the front image and asks the server to read the card number from
 * it. The side tag set in showDialog decides which ImageView is filled. It is sent to
 * IdcardCamearActivity as the "stast" extra (request 123) or kept in st for the gallery (request
 * 125). onActivityResult shows the picked image and records phonePath only for the front side.
 * doComment uploads phonePath, sends the returned image URL as "orcRead" with what 0, and success
 * returns the number to the caller with result 121.
 */
package com.zallerix.timebank.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.net.HttpUtils;
import com.ralravan.ming.base.utils.Logger;
import com.ralravan.ming.base.utils.ToastUtils;
import com.google.gson.Gson;
import com.zallerix.timebank.R;
import com.zallerix.timebank.bean.OCRBean;
import com.zallerix.timebank.bean.UploadingBean;
import com.zallerix.timebank.utils.PhotoFromPhotoAlbum;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 身份证识别
 */
public class IdcardOcrActivity extends BaseAppCompatActivity {
    private ImageView idcard_zhengmian;
    private ImageView idcard_fanmian;
    /**
     * The most recently shown chooser dialog; its three listeners dismiss whichever dialog this
     * holds.
     */
    private Dialog dialog;
    /**
     * Path of the front image only, filled from the camera or the gallery; doComment refuses to
     * upload while it is null or empty.
     */
    private String phonePath = null;
    /**
     * Image URL from the upload response, sent as "imagePath" in the OCR request.
     */
    private String paths = null;
    /**
     * Side tag for the gallery pick, kept here because the ACTION_GET_CONTENT intent carries no
     * extra back.
     */
    private String st;

    @Override
    public int getLayoutId() {
        return R.layout.activity_idcard_ocr;
    }

    @Override
    protected void initView() {
        idcard_zhengmian = (ImageView) get(R.id.idcard_zhengmian);
        idcard_fanmian = (ImageView) get(R.id.idcard_fanmian);
    }

    @Override
    protected void initData() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.idcard_back:
                        finish();
                        break;
                    case R.id.idcard_zhengmian:
                        showDialog("zhengmian");
                        break;
                    case R.id.idcard_fanmian:
                        showDialog("fanmian");
                        break;
                    case R.id.idcard_tv:
                        doComment();
                        break;
                    default:
                        break;
                }
            }
        }, R.id.idcard_back, R.id.idcard_zhengmian, R.id.idcard_fanmian, R.id.idcard_tv);
    }

    /**
     * 手机照片
     */
    public void showDialog(final String status) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_photo, null);
        TextView photographView = (TextView) view.findViewById(R.id.register_dialog_photograph);
        TextView albumView = (TextView) view.findViewById(R.id.register_dialog_album);
        TextView cancelView = (TextView) view.findViewById(R.id.register_dialog_cannel);
        dialog = new Dialog(this, R.style.ModifyDialog);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        // 获取对话框当前的参数值
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Stretching the window to the display width makes the bottom-anchored dialog span the
        // screen.
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        dialog.show();
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        photographView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both choices start their next screen before dismissing, passing on the side tag
                // this dialog was opened with.
                skips(status);
                dialog.dismiss();
            }
        });
        albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAlbum(status);
                dialog.dismiss();
            }
        });
    }

    /**
     * 拍照
     */
    private void skips(String s) {
        Intent intent = new Intent(IdcardOcrActivity.this, IdcardCamearActivity.class);
        intent.putExtra("stast", s);
        // Request 123 is paired with result code 124 from IdcardCamearActivity in
        // onActivityResult.
        startActivityForResult(intent, 123);
    }

    /**
     * 打开相册
     */
    public void openAlbum(String st) {
        this.st = st;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 125);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so a camera screen closed any other way changes nothing here.
        if (123 == requestCode && 124 == resultCode) {
            String sta = data.getStringExtra("sta");
            String name = data.getStringExtra("name");
            // Rebuilds a full path from the trimmed name the camera activity returned by putting
            // the external storage directory in front of it.
            String s = Environment.getExternalStorageDirectory() + name;
            Log.e("tag——sta", sta);
            if (sta != null) {
                if ("zhengmian".equals(sta)) {
                    // decodeFile returns null when the file can't be decoded, which leaves the
                    // ImageView empty.
                    Bitmap bitmap = BitmapFactory.decodeFile(s);
                    idcard_zhengmian.setImageBitmap(bitmap);
                    Log.e("tag——path", s);
                    phonePath = s;
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(s);
                    idcard_fanmian.setImageBitmap(bitmap);
                }
            }
        }
        // Unlike the camera branch, the result code is not checked, only that data was returned.
        if (125 == requestCode && data != null) {
            //打开相册操作
            try {
                Log.e("tag——st", st);
                if (st != null) {
                    if ("zhengmian".equals(st)) {
                        //将从相册获取到的照片解析成Bitmap对象
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                        idcard_zhengmian.setImageBitmap(bitmap);
                        Log.e("tag——path", "" + data.getData());
                        // The path comes from the helper for the picked Uri, so the later upload
                        // reads a path and not the content Uri.
                        phonePath = PhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData());
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                        idcard_fanmian.setImageBitmap(bitmap);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void doComment() {
        // Only the front image is required; a back image alone does not pass this check.
        if (phonePath == null || phonePath.isEmpty()) {
            ToastUtils.show("请最少选择一张图片");
            return;
        }
        Log.e("tag", phonePath);
        new HttpUtils().isShowLoading(true).setContext(this)
                .uploadMorePics("api/batchUpload", phonePath)
                .result(new HttpUtils.HttpListener() {
                    @Override
                    public void success(String result) {
                        UploadingBean uploadingBean = new Gson().fromJson(result, UploadingBean.class);
                        // On any other code nothing names the new image, so no OCR request is
                        // sent.
                        if ("0000".equals(uploadingBean.getCode())) {
                            List<UploadingBean.DataBean> data = uploadingBean.getData();
                            // Only the first uploaded item's URL is used; an empty data list would
                            // throw IndexOutOfBoundsException here.
                            paths = data.get(0).getImgUrl();
                        } else {
                            return;
                        }
                        Log.e("CommentActivity", paths);
                        Map<String, String> parames = new HashMap<>();
                        parames.put("imagePath", paths);
                        // what 0 routes the OCR response to success below.
                        net(true, false).get(0, "orcRead", parames);
                    }

                    @Override
                    public void fail(String info) {
                        // Upload failure is only logged; the user gets no message.
                        Logger.i("CommentActivity", info);
                    }
                });
    }

    @Override
    public void success(int what, String result) {
        super.success(what, result);
        if (0 == what) {
            OCRBean ocrBean = new Gson().fromJson(result, OCRBean.class);
            if ("0000".equals(ocrBean.getCode())) {
                String data = ocrBean.getData().getNum();
                // When the response has no number the activity stays open without a message.
                if (data != null) {
                    Intent intent = getIntent();
                    intent.putExtra("idCardOCR", data);
                    // Result code 121 carries the number under "idCardOCR" in the launching intent
                    // back to the caller.
                    setResult(121, intent);
                    finish();
                }
            } else {
                toast("请重新拍摄");
            }
        }
    }


}
