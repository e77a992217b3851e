/*
 * Calls the PandoraEx monitor methods where the app would call the Android APIs directly, and
 * compares what they return with Robolectric's own package manager and clipboard. The first test
 * changes the installed packages between two monitor calls. The second writes and reads a clip
 * through the monitor with the app in the foreground.
 */
package dalsanex.ixrovik.qmethod.pandoraex.api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import dalsanex.ixrovik.qmethod.pandoraex.monitor.ClipboardMonitor;
import dalsanex.ixrovik.qmethod.pandoraex.monitor.InstalledAppListMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * PandoraEx with the rules the app configures at start (PandoraExHelper, from
 * MainApplication.onCreate), applied to calls made through its monitors.
 */
@RunWith(RobolectricTestRunner.class)
public class PandoraExTest {

    /** The installed-package list is a "memory" rule: later calls get the first result. */
    @Test
    public void installedPackagesAreAskedOnceAndThenServedFromMemory() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<PackageInfo> first = InstalledAppListMonitor.getInstalledPackages(pm, PackageManager.GET_META_DATA);
        // Asked directly, bypassing the monitor, to get the real count before a package is added.
        int before = pm.getInstalledPackages(PackageManager.GET_META_DATA).size();

        PackageInfo added = new PackageInfo();
        added.packageName = "com.example.added";
        added.applicationInfo = new ApplicationInfo();
        added.applicationInfo.packageName = added.packageName;
        // The shadow makes the package manager report the new package, so a monitor that asked
        // again would return a longer list.
        shadowOf(pm).installPackage(added);

        assertEquals(before + 1, pm.getInstalledPackages(PackageManager.GET_META_DATA).size());
        // assertSame requires the very list object from the first call, not just equal contents,
        // so the monitor must hand back what it stored.
        assertSame(first, InstalledAppListMonitor.getInstalledPackages(pm, PackageManager.GET_META_DATA));
    }

    /** The clipboard is banned only in the background; the app in front reads it as usual. */
    @Test
    public void clipboardIsReadWhileTheAppIsInFront() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipboardMonitor.setPrimaryClip(clipboard, ClipData.newPlainText("code", "YAYA-2024"));

        // Read back through the monitor rather than the clipboard itself, so the configured rule
        // decides what comes back.
        ClipData clip = ClipboardMonitor.getPrimaryClip(clipboard);
        assertEquals("YAYA-2024", clip.getItemAt(0).getText().toString());
    }
}
