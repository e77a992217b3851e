/*
 * Tests whether a string has the shape of a masked phone number.
 */
package com.evronia.yayagushi.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class MatcherUtils {
    /**
     * 一键登录返回的手机号掩码：11 位，1 开头，中间 4 位可为 *，如 138****1234
     */
    private static final Pattern PHONE_SCRIP = Pattern.compile("^1\\d{2}[\\d*]{4}\\d{4}$");

    public static boolean isPhoneScrip(String phoneScrip) {
        // The empty check also covers null, which Pattern.matcher would reject. For example,
        // 138****1234 and 13812345678 both pass, while a 10-digit string fails.
        return !TextUtils.isEmpty(phoneScrip) && PHONE_SCRIP.matcher(phoneScrip).matches();
    }
}
