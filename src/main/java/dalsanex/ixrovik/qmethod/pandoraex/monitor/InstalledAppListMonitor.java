/*
 * Passes three PackageManager queries through PandoraEx.invoke under module appinfo, each with its
 * arguments as cache key, so the memory strategy keeps one result per distinct argument set.
 */
package dalsanex.ixrovik.qmethod.pandoraex.monitor;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import dalsanex.ixrovik.qmethod.pandoraex.api.PandoraEx;

/**
 * Monitored queries of the installed apps (module "appinfo").
 */
public class InstalledAppListMonitor {
    private static final String MODULE = "appinfo";

    /**
     * PackageManager.getInstalledPackages(flags); an empty list when banned.
     */
    public static List<PackageInfo> getInstalledPackages(final PackageManager pm, final int flags) {
        // A banned call gets a fresh empty list each time, so a caller may add to it without
        // touching another caller's list.
        return PandoraEx.invoke(MODULE, "PM#G_IN_PKGS", new Object[]{flags},
                () -> pm.getInstalledPackages(flags), new ArrayList<PackageInfo>());
    }

    /**
     * PackageManager.getLaunchIntentForPackage(packageName); null when banned.
     */
    public static Intent getLaunchIntentForPackage(final PackageManager pm, final String packageName) {
        return PandoraEx.invoke(MODULE, "PM#G_LAU_INT_FOR_PKG", new Object[]{packageName},
                () -> pm.getLaunchIntentForPackage(packageName), null);
    }

    /**
     * PackageManager.queryIntentActivities(intent, flags); an empty list when banned.
     */
    public static List<ResolveInfo> queryIntentActivities(final PackageManager pm, final Intent intent, final int flags) {
        // The intent enters the key as its toUri(0) text together with the flags, so intents with
        // the same text share one remembered result; the text is built even while monitoring is
        // off.
        return PandoraEx.invoke(MODULE, "PM#QUERY_INT_ACT", new Object[]{intent.toUri(0), flags},
                () -> pm.queryIntentActivities(intent, flags), new ArrayList<ResolveInfo>());
    }
}
