// Plain stand-in for the CMIC one-key login SDK's AuthnHelper: no operator login service is
// reachable here, so the number lookup and the login answer "no SIM / not available" (resultCode
// 200010) on a worker thread, as the SDK does; the network type comes from the TelephonyManager.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    /** The SDK's code for "no SIM card, or it cannot be read". */
    public static final String RESULT_NO_SIM = "200010";

    private static volatile AuthnHelper instance;

    private final Context context;

    private AuthnHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AuthnHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthnHelper.class) {
                if (instance == null) {
                    instance = new AuthnHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * "operatortype": 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown, from the SIM's
     * operator code.
     */
    public JSONObject getNetworkType(Context context) {
        // Only operatortype is filled in this stub, whereas the SDK's result also carries
        // networktype.
        JSONObject result = new JSONObject();
        String operator = "";
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null && telephony.getSimOperator() != null) {
            operator = telephony.getSimOperator();
        }
        String type;
        switch (operator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                type = "1";
                break;
            case "46001": case "46006": case "46009":
                type = "2";
                break;
            case "46003": case "46005": case "46011":
                type = "3";
                break;
            default:
                type = "0";
        }
        try {
            result.put("operatortype", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * appId and appKey are ignored and no request is made, whereas the SDK sends them to the
     * operator to get the number or token.
     */
    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        answerUnavailable(listener);
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        answerUnavailable(listener);
    }

    private static void answerUnavailable(final TokenListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    result.put("resultCode", RESULT_NO_SIM);
                    result.put("desc", "one-key login is not available");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onGetTokenComplete(result);
            }
        }, "AuthnHelper").start();
    }
}
