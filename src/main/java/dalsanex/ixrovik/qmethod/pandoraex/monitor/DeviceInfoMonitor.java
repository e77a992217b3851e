/*
 * Reads Build.MODEL through PandoraEx.invoke, so only the callable touches the field and a ban
 * yields an empty string.
 */
package dalsanex.ixrovik.qmethod.pandoraex.monitor;

import android.os.Build;

import dalsanex.ixrovik.qmethod.pandoraex.api.PandoraEx;

/**
 * Monitored device information (module "device").
 */
public class DeviceInfoMonitor {
    private static final String MODULE = "device";

    /**
     * Build.MODEL; "" when banned.
     */
    public static String getModel() {
        return PandoraEx.invoke(MODULE, "BU#MODEL", null, () -> Build.MODEL, "");
    }
}
