/*
 * Turns an image Uri from a picker into a file path by querying the media store's DATA column,
 * handling both file Uris and document Uris.
 */
package com.zallerix.timebank.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把相册返回的 Uri 换成图片文件的路径
 */
public class PhotoFromPhotoAlbum {

    public static String getRealPathFromUri(Context context, Uri uri) {
        // A file Uri already holds the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Uri contentUri = uri;
        String selection = null;
        String[] selectionArgs = null;
        // 文档选择器返回的图片，如 content://com.android.providers.media.documents/document/image:12
        if (DocumentsContract.isDocumentUri(context, uri)) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = MediaStore.Images.Media._ID + "=?";
            // Keeps the part of the document id after the colon as the row id in the external
            // images table; for "image:12" the query becomes _ID=12.
            selectionArgs = new String[]{DocumentsContract.getDocumentId(uri).split(":")[1]};
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
        // Returns null when the query gives no cursor or no matching row.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
