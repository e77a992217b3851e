/*
 * Static bridge from host code to SDK services registered in PMIService. Each method takes a fully
 * qualified class name, creates a throwaway instance through its no-arg constructor only to read
 * the simple name, and looks that name up in the registry. It then casts the result to the base
 * type that has the needed hook and calls that hook. A name with no registered service does
 * nothing. Any Exception on the way is printed and swallowed, whether it comes from loading or
 * constructing the class, a failed cast or the hook itself, so callers get no error signal.
 */
package com.evronia.lib.pay.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.lib.pay.PMIService;

public class UnionSDKModuleTool {

    /**
     * 通知SDK连接，给SDK传入连接是成功后需要回调的activity，ISDKConnectCallBack是登录成功或失败后的回调
     */
    public static void connectSdk(Activity activity, String from, int status,ISDKConnectCallBack connectCallBack){
        try {
            // For example, "x.y.FooService" is looked up under "FooService". The named class's
            // constructor, with any side effects it has, runs on every call. The int status
            // reaches connect as its from parameter.
            ISDKService connectSdkService = (ISDKService) PMIService.get(Class.forName(from).newInstance().getClass().getSimpleName());
            if(connectSdkService != null){
                connectSdkService.connect(activity,status,connectCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whatever parseIntent gives. It returns null when no service is registered, when the
     * registered one is not a BaseHwSdkService, or when anything throws.
     */
    public static String getSdkResult(Intent intent,String str) {
        try {
            BaseHwSdkService sdkResultService = (BaseHwSdkService) PMIService.get(Class.forName(str).newInstance().getClass().getSimpleName());
            if (sdkResultService != null) {
                String obj = sdkResultService.parseIntent(intent);
                return obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This line is also reached after a caught exception, so null does not tell a missing
        // service apart from a failure.
        return null;
    }

    /**
     * Needs only an ISDKService, so it works for Hw, Oppo and Zeus subclasses alike.
     */
    public static void initSdk(Application application,String str) {
        try {
            ISDKService initService = (ISDKService) PMIService.get(Class.forName(str).newInstance().getClass().getSimpleName());
            if (initService != null) {
                initService.init(application);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method and the Zeus helpers after it cast to BaseZeusSdkService. A service of another
     * kind fails the cast, and the call is silently skipped.
     */
    public static void activityResultSdk(String str, int requestCode, int resultCode, @Nullable Intent data) {
        try {
            BaseZeusSdkService activityResultSdk = (BaseZeusSdkService) PMIService.get(Class.forName(str).newInstance().getClass().getSimpleName());
            if (activityResultSdk != null) {
               activityResultSdk.onActivityResult(requestCode,resultCode,data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup and cast as activityResultSdk, forwarding the new Configuration.
     */
    public static void configChangedSdk(String str, Configuration newConfig) {
        try {
            BaseZeusSdkService activityResultSdk = (BaseZeusSdkService) PMIService.get(Class.forName(str).newInstance().getClass().getSimpleName());
            if (activityResultSdk != null) {
                activityResultSdk.onConfigurationChanged(newConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls onDestroy but does not touch any registry entry itself.
     */
    public static void destroySdk(String str) {
        try {
            ISDKService destroySdk = (ISDKService) PMIService.get(Class.forName(str).newInstance().getClass().getSimpleName());
            if (destroySdk != null) {
                destroySdk.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a BaseOppoSdkService; authorize receives the same CallBack type that exitOppoSdk
     * passes to exit.
     */
    public static void loginSdk(Activity activity, String str, BaseOppoSdkService.CallBack callBack) {
        try {
            BaseOppoSdkService oppoSdk = (BaseOppoSdkService) PMIService.get(Class.forName(str).newInstance().getClass().getSimpleName());
            if (oppoSdk != null) {
                oppoSdk.authorize(activity, callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Oppo counterpart of exitZeusSdk; unlike the Zeus version, it also passes the Activity.
     */
    public static void exitOppoSdk(Activity activity, String str, BaseOppoSdkService.CallBack callBack) {
        try {
            // Shows the Oppo SDK's exit screen; the callback hears when it is confirmed.
            BaseOppoSdkService oppoSdk = (BaseOppoSdkService) PMIService.get(Class.forName(str).newInstance().getClass().getSimpleName());
            if (oppoSdk != null) {
                oppoSdk.exit(activity, callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes callBack to exit directly; setSdkCallBack is a separate route for handing one over.
     */
    public static void exitZeusSdk(String str, BaseZeusSdkService.CallBack callBack) {
        try {
            BaseZeusSdkService exitSdk = (BaseZeusSdkService) PMIService.get(Class.forName(str).newInstance().getClass().getSimpleName());
            if (exitSdk != null) {
                exitSdk.exit(callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setSdkCallBack(String str, BaseZeusSdkService.CallBack callBack) {
        try {
            BaseZeusSdkService onResumeSdk = (BaseZeusSdkService) PMIService.get(Class.forName(str).newInstance().getClass().getSimpleName());
            if (onResumeSdk != null) {
                onResumeSdk.setCallBack(callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void newIntentSdk(String str, Intent intent) {
        try {
            BaseZeusSdkService onResumeSdk = (BaseZeusSdkService) PMIService.get(Class.forName(str).newInstance().getClass().getSimpleName());
            if (onResumeSdk != null) {
                onResumeSdk.onNewIntent(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * startSdk, resumeSdk, pauseSdk, stopSdk and restartSdk each forward one matching lifecycle
     * hook with no arguments. The host must call them from its own callbacks, since nothing here
     * hooks into the Activity.
     */
    public static void startSdk(String str) {
        try {
            BaseZeusSdkService onResumeSdk = (BaseZeusSdkService) PMIService.get(Class.forName(str).newInstance().getClass().getSimpleName());
            if (onResumeSdk != null) {
                onResumeSdk.onStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The arrays are passed through as they are, with no checks.
     */
    public static void permissionResultSdk(String str, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            BaseZeusSdkService onResumeSdk = (BaseZeusSdkService) PMIService.get(Class.forName(str).newInstance().getClass().getSimpleName());
            if (onResumeSdk != null) {
                onResumeSdk.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resumeSdk(String str) {
        try {
            BaseZeusSdkService onResumeSdk = (BaseZeusSdkService) PMIService.get(Class.forName(str).newInstance().getClass().getSimpleName());
            if (onResumeSdk != null) {
                onResumeSdk.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pauseSdk(String str) {
        try {
            BaseZeusSdkService onResumeSdk = (BaseZeusSdkService) PMIService.get(Class.forName(str).newInstance().getClass().getSimpleName());
            if (onResumeSdk != null) {
                onResumeSdk.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopSdk(String str) {
        try {
            BaseZeusSdkService onResumeSdk = (BaseZeusSdkService) PMIService.get(Class.forName(str).newInstance().getClass().getSimpleName());
            if (onResumeSdk != null) {
                onResumeSdk.onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void restartSdk(String str) {
        try {
            BaseZeusSdkService onResumeSdk = (BaseZeusSdkService) PMIService.get(Class.forName(str).newInstance().getClass().getSimpleName());
            if (onResumeSdk != null) {
                onResumeSdk.onRestart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
