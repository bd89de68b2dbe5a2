/*
 * Holds one application context, set by the base classes through init, and shows short toasts with
 * it so callers need no context. init must run before the first show.
 */
package com.ralravan.ming.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 不带 Context 的 Toast，使用基类记下的 Application Context
 */
public class ToastUtils {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void show(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
