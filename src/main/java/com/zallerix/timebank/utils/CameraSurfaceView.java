/*
 * Shows a live camera preview in a SurfaceView and saves still pictures as JPEG files. The camera
 * is opened when the surface is created and released when it is destroyed, so takePicture and
 * setAutoFocus do nothing outside that window. A shot is written to a timestamped file in the
 * external storage root and the preview is restarted. The file's absolute path is then posted to
 * the listener on the UI thread.
 */
package com.zallerix.timebank.utils;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 相机预览，拍照后把照片存到外部存储根目录，并回调照片路径
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Null while there is no surface or when opening failed; every public method checks it first.
     */
    private Camera mCamera;
    private OnPathChangedListener onPathChangedListener;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Opens the default back camera. If open throws, mCamera stays null; if a later step
            // throws, it is set but the preview may not be running.
            mCamera = Camera.open();
            // Turns the preview by 90 degrees, while setRotation asks the camera to rotate the
            // saved JPEG the same way, so the preview and the file agree.
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setRotation(90);
            mCamera.setParameters(parameters);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            // 没有相机或没有权限
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            // The preview is stopped before the camera is released, and mCamera is nulled so later
            // calls return early.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void takePicture() {
        // Returns silently before the surface exists or after it is destroyed.
        if (mCamera == null) {
            return;
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The name has one-second resolution, so two shots in the same second write the
                // same file.
                File file = new File(Environment.getExternalStorageDirectory(), new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(data);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Taking a picture stops the preview, so it is started again here for the next
                // shot.
                camera.startPreview();
                final String path = file.getAbsolutePath();
                // 调用方在 takePicture() 之后才设置监听，所以推后回调
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the posted task runs, not when the photo was
                        // taken, so a listener set just after takePicture still gets the path.
                        if (onPathChangedListener != null) {
                            onPathChangedListener.onValueChange(path);
                        }
                    }
                });
            }
        });
    }

    public void setAutoFocus() {
        if (mCamera != null) {
            // Passes a null callback: focus is requested but nothing is told when it finishes.
            mCamera.autoFocus(null);
        }
    }

    public void setOnPathChangedListener(OnPathChangedListener onPathChangedListener) {
        this.onPathChangedListener = onPathChangedListener;
    }

    public interface OnPathChangedListener {
        void onValueChange(String path);
    }
}
