/*
 * Shows a camera preview and returns one captured photo to the activity that launched it. onCreate
 * asks for camera and storage permissions and reads the "stast" tag. The capture button then calls
 * takePicture and registers a path listener on CameraSurfaceView. When that listener reports a
 * path, the activity puts the tag and a trimmed path into the launching intent, sets result 124
 * and finishes.
 */
package com.zallerix.timebank.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.zallerix.timebank.R;
import com.zallerix.timebank.utils.CameraSurfaceView;

public class IdcardCamearActivity extends AppCompatActivity implements View.OnClickListener {


    private Button button;
    private CameraSurfaceView mCameraSurfaceView;
    private Intent intent;
    private String sta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_idcard_camear);
        // The permission request does not wait for the user's answer; the view lookups below run
        // straight away.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        mCameraSurfaceView = (CameraSurfaceView) this.findViewById(R.id.cameraSurfaceView);
        button = (Button) findViewById(R.id.takePic);
        // The launching intent is reused as the result intent, so any extras the caller sent
        // travel back with the new ones.
        intent = getIntent();
        sta = intent.getStringExtra("stast");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraSurfaceView.takePicture();
                mCameraSurfaceView.setOnPathChangedListener(new CameraSurfaceView.OnPathChangedListener() {
                    @Override
                    public void onValueChange(String path) {
                        // Drops the first 19 characters, and the caller prefixes the external
                        // storage directory to rebuild a path; a path shorter than 19 characters
                        // throws StringIndexOutOfBoundsException.
                        String s1 = path.substring(19);
                        intent.putExtra("sta", sta);
                        intent.putExtra("name", "" + s1);
                        // IdcardOcrActivity acts on this only when its request code is 123 and the
                        // result code is 124.
                        setResult(124, intent);
                        finish();
                    }
                });
            }
        });
    }


    /**
     * Unlike the button handler set in onCreate, this only starts a capture and installs no path
     * listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.takePic) {
            mCameraSurfaceView.takePicture();
        }
    }

    public void autoFocus() {
        mCameraSurfaceView.setAutoFocus();
    }

}
