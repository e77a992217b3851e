/*
 * Input format checks that return false for null or empty input.
 */
package com.zensaria.lib.arms.utils;

import android.text.TextUtils;

public class RegularUtil {

    /**
     * 验证密码有效性：6~20个字符（英文字母、数字、特殊字符）
     *
     * @param password 密码
     * @return
     */
    public static boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        // matches() requires the whole string to be 6 to 20 characters drawn from the allowed
        // letters, digits and ASCII and full-width punctuation.
        return password.matches("[a-zA-Z0-9`~!@(){}':;'-,\"\\\\[\\\\].<>【】‘；：”“’。，、？》/?！@]{6,20}");
    }

    /**
     * 校验手机号的方法
     */
    public static boolean isValidPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // Accepts exactly 11 digits starting with 1, such as 13800000000; a leading + or any
        // spaces fail.
        if (phoneNumber.matches("[1]\\d{10}") && phoneNumber.length() == 11) {
            return true;
        }
        return false;
    }

}
