/*
 * Validates account form input and tells the user what is wrong. Each check method that shows
 * messages returns false at the first failing rule, after a toast with the matching string
 * resource, and returns true otherwise. isValidNickname returns silently, and checkNickname, which
 * wraps it, shows no toast either.
 */
package com.evronia.yayagushi.utils;

import android.text.TextUtils;

import com.zensaria.lib.arms.utils.RegularUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.R;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountMatcherHelper
{
    /**
     * An empty password always fails. The RegularUtil format rule applies only when check is true.
     */
    public static boolean checkPassword(String password,boolean check)
    {
        if(StringUtil.isEmptyOrNull(password))
        {
            ToastUtil.showCustomToast(Utils.getStringById(R.string.account_tips_pwd_empty));
            return false;
        }
        else if(check)
        {
                if(!RegularUtil.isValidPassword(password))
                {
                    ToastUtil.showCustomToast(Utils.getStringById(R.string.account_tips_pwd_error));
                    return false;
                }
        }
        return true;
    }

    /**
     * The empty case is tested first, so its toast takes precedence over the format toast.
     */
    public static boolean checkPhone(String phone)
    {
        if(StringUtil.isEmptyOrNull(phone))
        {
            ToastUtil.showCustomToast(Utils.getStringById(R.string.account_tips_phone_empty));
            return false;
        }
        else if(!RegularUtil.isValidPhone(phone))
        {
            ToastUtil.showCustomToast(Utils.getStringById(R.string.account_tips_phone_error));
            return false;
        }
        return true;
    }

    /**
     * Only emptiness is checked, not length or content.
     */
    public static boolean checkCode(String code)
    {
        if(StringUtil.isEmptyOrNull(code))
        {
            ToastUtil.showCustomToast(Utils.getStringById(R.string.account_tips_code_empty));
            return false;
        }
        return true;
    }

    public static boolean checkNickname(String nickname)
    {
        if(!isValidNickname(nickname))return false;
        return true;
    }

    /**
     * Both limits must hold. First, the GBK byte length must be 2 to 20, so one CJK character (2
     * bytes) passes, a single ASCII letter fails, and 11 CJK characters (22 bytes) fail. Then
     * every character must be a CJK ideograph in U+4E00 to U+9FA5, an ASCII letter or digit, an
     * underscore or a hyphen. If GBK is unavailable, the length stays 0 and the name is rejected.
     */
    public static boolean isValidNickname(String nickname)
    {
        if(TextUtils.isEmpty(nickname))return false;
        int byteLength=0;
        try {
            byteLength = nickname.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if(byteLength<2 || byteLength>20) return false;
        String nicknamePattern="[\u4E00-\u9FA5a-zA-Z0-9_-]{1,20}";
        Pattern pattern= Pattern.compile(nicknamePattern);
        Matcher matcher=pattern.matcher(nickname);
        return matcher.matches();
    }

    /**
     * Checks run in order: the first password empty, the confirmation empty, the first password's
     * format, then equality. The comparison lower-cases both sides, so "Abc123" matches "abc123".
     */
    public static boolean checkPasswordConfirm(String password, String password2)
    {
        if(StringUtil.isEmptyOrNull(password))
        {
            ToastUtil.showCustomToast(Utils.getStringById(R.string.account_tips_pwd_empty));
            return false;
        }
        else
        {
            if(StringUtil.isEmptyOrNull(password2))
            {
                ToastUtil.showCustomToast(Utils.getStringById(R.string.account_tips_pwd_confirm_empty));
                return false;
            }
            if(!RegularUtil.isValidPassword(password))
            {
                ToastUtil.showCustomToast(Utils.getStringById(R.string.account_tips_pwd_error));
                return false;
            }
            if(!password.toLowerCase().equals(password2.toLowerCase()))
            {
                ToastUtil.showCustomToast(Utils.getStringById(R.string.account_tips_pwd_not_equals));
                return false;
            }
        }
        return true;
    }
}
