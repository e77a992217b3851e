package com.evronia.yayagushi.module.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import dalsanex.ixrovik.qmethod.pandoraex.monitor.InstalledAppListMonitor;

import com.evronia.yayagushi.utils.YaYaAudioUriJumpHelper;

import java.net.URISyntaxException;
import java.util.List;
import java.util.regex.Pattern;

public class DefaultWebViewClient extends WebViewClient {

    /**
     * Case-insensitive; matches web and file schemes, the inline, data, about and javascript
     * pseudo-schemes, or any string with a colon followed later by an @, as in user:pass@host.
     */
    public static final Pattern urlPattern =
            Pattern.compile("(?i)((?:http|https|file)://|(?:inline|data|about|javascript):|(?:.*:.*@))(.*)");
    public Context context;

    public DefaultWebViewClient(Context context) {
        this.context = context;
    }

    /**
     * yaya://自定义跳转处理
     * @return 返回true代表已处理，不再往下执行默认处理
     */
    public final boolean handleCustomUrl(@NonNull String startUrl, @NonNull WebView webView) {
        // A parse failure, or a null context, falls through to return false, so handleIntentUrl
        // parses the same string again and logs the error.
        if (startUrl.startsWith("intent://")) {
            Intent intent = null;
            try {
                intent = Intent.parseUri(startUrl, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                //可能解析错误
            }

            if (intent != null && context != null) {
                // Adding BROWSABLE and clearing the component and selector makes the system
                // resolve the intent only through intent filters, not through a component named
                // inside the URL.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } else if (startUrl.startsWith("yaya://")) {
            if (!"yaya://".equals(startUrl)) {
                YaYaAudioUriJumpHelper.handleUri(context, startUrl);
            }
            return true;
        } else {
            // Any other URL containing about/download is swallowed, so it is neither loaded nor
            // launched.
            if (startUrl.contains("about/download")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when at least one matching activity's filter lists a data authority, meaning it claims
     * specific hosts; GET_RESOLVED_FILTER is what fills resolve.filter. Returns false for a null
     * context or when nothing matches.
     */
    public final boolean hasBrowsableHandler(Intent intent) {
        if (context == null) {
            return false;
        }
        List<ResolveInfo> resolves = InstalledAppListMonitor.queryIntentActivities(context.getPackageManager(), intent, PackageManager.GET_RESOLVED_FILTER);
        if (resolves != null && !resolves.isEmpty()) {
            for(ResolveInfo resolve : resolves) {
                IntentFilter filter = resolve.filter;
                if (filter != null && filter.countDataAuthorities() != 0) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean handleIntentUrl(WebView webView, String startUrl) {
        Intent intent;

        try {
            intent = Intent.parseUri(startUrl, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException ex) {
            Log.w("Browser",
                    "Bad URI " + startUrl + ": " + ex.getMessage());
            return false;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);

        if (context != null && context.getPackageManager().resolveActivity(intent, 0) == null) {
            String packagename = intent.getPackage();
            if (packagename != null) {
                Uri marketUri;
                if ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
                    marketUri = Uri.parse("vivoMarket://search?q=pname:" + packagename);
                } else {
                    marketUri = Uri.parse("market://search?q=pname:" + packagename);
                }
                Intent intent2 = new Intent(Intent.ACTION_VIEW, marketUri);
                intent2.addCategory(Intent.CATEGORY_BROWSABLE);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        } else {
            if (webView != null) {
                intent.putExtra("URL_INTENT_ORIGIN", 1);
            }
            // A URL that looks like an ordinary link is handed back when no app claims it through
            // a host-specific filter.
            if (urlPattern.matcher(startUrl).matches() && !hasBrowsableHandler(intent)) {
                return false;
            }
            try {
                if (context != null) {
                    if (context instanceof Activity) {
                        // Request code -1 launches without expecting a result;
                        // startActivityIfNeeded returns false when this activity is itself the
                        // best handler, and a non-Activity context never launches here.
                        if (((Activity) context).startActivityIfNeeded(intent, -1)) {
                            return true;
                        }
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String startUrl) {

        if (startUrl.startsWith("http://") || startUrl.startsWith("https://")) {
            return super.shouldOverrideUrlLoading(webView, startUrl);
        } else {
            if (!handleCustomUrl(startUrl, webView)) {
                if (handleIntentUrl(webView, startUrl)) {
                }
            }
        }

        // Returning true for every non-web scheme keeps the WebView from loading it, whatever the
        // two handlers managed to do.
        return true;
    }
}
