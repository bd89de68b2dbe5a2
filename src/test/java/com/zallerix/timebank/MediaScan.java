/*
 * A content provider registered under MediaStore's authority so that camera-output scans in the
 * tests get an answer. call returns a Bundle holding a file Uri for the given path under
 * Intent.EXTRA_STREAM, while query, getType, insert, update and delete do nothing.
 */
package com.zallerix.timebank;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/** Stands in for the device's media provider, which Android asks to scan a camera's file:// output (target API < 30). */
public class MediaScan extends ContentProvider {
    /**
     * Both camera flows call this before starting the activity that launches the camera.
     */
    public static void install() {
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
    }

    @Override
    public Bundle call(String method, String path, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        return out;
    }

    public boolean onCreate() {
        return true;
    }

    public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
        return null;
    }

    public String getType(Uri u) {
        return null;
    }

    public Uri insert(Uri u, ContentValues v) {
        return null;
    }

    public int delete(Uri u, String s, String[] a) {
        return 0;
    }

    public int update(Uri u, ContentValues v, String s, String[] a) {
        return 0;
    }
}
