/*
 * Starts taking a photo or picking one from the gallery for an Activity, and helps read the result
 * afterwards. showDialog lets the user choose. The camera path writes to a timestamped file in the
 * "path" folder of external storage, and keeps that File in a static field. The album path returns
 * a content Uri. In onActivityResult the caller matches the request code, then uses getPictrueFile
 * for a camera result or getBitmapFormUri for an album Uri.
 */
package com.zallerix.timebank.media;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 选图：拍照或从相册选择，结果回到 Activity 的 onActivityResult
 */
public class MediaUtils {
    /**
     * 相册请求码，调用方只判断这个
     */
    public static final int REQUEST_ALBUM = 1000;
    /**
     * The request code the camera result comes back with.
     */
    public static final int REQUEST_CAMERA = 1001;
    /**
     * 拍照文件；onActivityResult 里用新的实例来取，所以是静态的
     */
    private static File pictureFile;
    private Activity activity;

    public MediaUtils(Activity activity) {
        this.activity = activity;
        // 照片都存在 外部存储/path/ 下
        new File(Environment.getExternalStorageDirectory(), "path").mkdirs();
    }

    /**
     * Item index 0 is the camera; any other index opens the album.
     */
    public void showDialog() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openCamera();
                        } else {
                            openAlbum();
                        }
                    }
                })
                .show();
    }

    private void openCamera() {
        // 用 file:// 的 Uri 交给相机
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Named by the second, so two shots taken within the same second share a name and the
        // later one overwrites the earlier.
        pictureFile = new File(Environment.getExternalStorageDirectory() + "/path/" + getPhotoFileName());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile));
        // The result comes back to the Activity with REQUEST_CAMERA; the photo is written to
        // pictureFile, not returned in the Intent.
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // An album result carries the chosen image's Uri as its data, to be passed to
        // getBitmapFormUri.
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 读取图片，边长缩到 1280 以内
     */
    public Bitmap getBitmapFormUri(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height, not the pixels, so a large photo is
        // never loaded at full size.
        options.inJustDecodeBounds = true;
        InputStream input = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(input, null, options);
        input.close();
        // The sample size doubles until the longer side fits. For a 4000×3000 photo: 4000/1 =
        // 4000, 4000/2 = 2000, 4000/4 = 1000, so inSampleSize ends at 4 and the bitmap is about
        // 1000×750.
        int size = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (size / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // Reopened because the first decode has already read through the stream.
        input = activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        return bitmap;
    }

    /**
     * 最近一次拍的照片，只交出一次；没拍成时为 null
     */
    public File getPictrueFile() {
        File file = pictureFile;
        // Cleared before the check, so a second call returns null even if the file is still on
        // disk.
        pictureFile = null;
        // Also null when the camera was cancelled and never wrote the file.
        return file != null && file.exists() ? file : null;
    }

    public static String getPhotoFileName() {
        // Uses the default locale and the current time to the second.
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
    }
}
