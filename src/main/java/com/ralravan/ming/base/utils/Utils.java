/*
 * Input checks that match the whole string against a regex.
 */
package com.ralravan.ming.base.utils;

public class Utils {

    /**
     * 大陆手机号：1 开头的 11 位数字
     */
    public static boolean isMobilePhone(String phone) {
        // Example: "13812345678" matches, while "1381234567" (ten digits) and "+8613812345678" do
        // not.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 密码不是字母+数字组合时返回 true
     */
    public static boolean isPassWord(String password) {
        // Example: "abc123" gives false. "abcdef", "123456" and "abc_123" give true; the last
        // fails because only letters and digits are allowed.
        return password == null || !password.matches("(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]+");
    }
}
