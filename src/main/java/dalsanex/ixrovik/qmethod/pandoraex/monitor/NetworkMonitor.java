/*
 * Passes NetworkInfo.getType through PandoraEx.invoke; with no cache key, the memory strategy
 * returns the first type for every NetworkInfo.
 */
package dalsanex.ixrovik.qmethod.pandoraex.monitor;

import android.net.NetworkInfo;

import dalsanex.ixrovik.qmethod.pandoraex.api.PandoraEx;

/**
 * Monitored network information (module "network").
 */
public class NetworkMonitor {
    private static final String MODULE = "network";

    /**
     * NetworkInfo.getType(); -1 (no type) when banned.
     */
    public static int getType(final NetworkInfo info) {
        return PandoraEx.invoke(MODULE, "NI#G_TYPE", null, () -> info.getType(), -1);
    }
}
