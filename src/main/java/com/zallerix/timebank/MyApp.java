/*
 * Application subclass that sets up process-wide libraries at startup. Fresco is initialized in
 * every process that runs onCreate. The Hyphenate chat client is configured and initialized only
 * when the current process name, found by pid through getAppName, equals the package name,
 * ignoring case. Any other name, or no name found, returns before chat init.
 */
package com.zallerix.timebank;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

import java.util.Iterator;
import java.util.List;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        Fresco.initialize(this);

        //初始化及环信
        EMOptions options = new EMOptions();
        // 添加好友时自动接受邀请，不需要验证
        options.setAcceptInvitationAlways(true);
        //自动上传消息附件
        options.setAutoTransferMessageAttachments(true);
        //自动下载图片缩略图
        options.setAutoDownloadThumbnail(true);

        // The pid lookup is done after the options are built but before init, so a service process
        // builds options it never uses.
        String processAppName = getAppName(android.os.Process.myPid());
        // 如果APP启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 默认的APP会在以包名为默认的process name下运行，如果查到的process name不是APP的process name就立即返回

        if (processAppName == null || !processAppName.equalsIgnoreCase(this.getPackageName())) {
            Log.e("tag", "enter the service process!");

            // 则此application::onCreate 是被service 调用的，直接返回
            return;
        }
        EMClient.getInstance().init(this, options);
        // 您需要设置这个属性，sdk 才会在log cat或者log文件中输出log，否则不输出log，这个对于调试非常有帮助
        EMClient.getInstance().setDebugMode(true);

    }

    /**
     * Walks the running app processes and returns the processName of the first entry whose pid
     * matches. Returns null when none matches, which onCreate treats as a service process.
     */
    private String getAppName(int pID) {
        String processName = null;
        //获取当前系统的进程列表
        ActivityManager am = (ActivityManager) this.getSystemService(
                Context.ACTIVITY_SERVICE);

        List l = am.getRunningAppProcesses();

        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }
}
