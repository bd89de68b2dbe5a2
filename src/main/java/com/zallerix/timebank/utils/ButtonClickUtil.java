/*
 * Rate-limits clicks across the whole app with one shared static timestamp.
 */
package com.zallerix.timebank.utils;

/**
 * 防止按钮连点
 */
public class ButtonClickUtil {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * 距上次点击超过 1 秒时返回 true（允许这次点击）
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // Updated even when a click is refused, so tapping steadily faster than once a second
        // keeps every tap refused.
        lastClickTime = curClickTime;
        return flag;
    }
}
