/*
 * Splits the raw result string of an Alipay payment at ";" and keeps the text inside the braces of
 * resultStatus, result and memo. orderNo is not part of that string; the caller sets it with
 * setOrderNo, and it only shows up in toString.
 */
package com.evronia.lib.pay.alipay;

import android.text.TextUtils;

/**
 * The result string of PayTask.pay, "resultStatus={9000};memo={...};result={...}", taken apart.
 * resultStatus 9000 means paid, 6001 cancelled by the user.
 */
public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String orderNo;

    public AlipayResult(String rawResult) {
        // Empty input leaves every field null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // resultStatus must be tested before result, because "resultStatus=..." also starts
            // with "result".
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    /**
     * The text between "key={" and the last "}".
     */
    private static String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        // A missing key or closing brace gives "". For "resultStatus={9000}" the prefix ends at 14
        // and "}" is at 18, so the value is "9000".
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }


    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "};orderNo={" + orderNo + "}";
    }
}
