/*
 * Wraps clipboard reads and writes in PandoraEx.invoke, so the rules of module clipboard decide
 * whether they reach the ClipboardManager.
 */
package dalsanex.ixrovik.qmethod.pandoraex.monitor;

import android.content.ClipData;
import android.content.ClipboardManager;

import dalsanex.ixrovik.qmethod.pandoraex.api.PandoraEx;

/**
 * Monitored clipboard calls (module "clipboard").
 */
public class ClipboardMonitor {
    private static final String MODULE = "clipboard";

    /**
     * ClipboardManager.getPrimaryClip(); null when banned.
     */
    public static ClipData getPrimaryClip(final ClipboardManager manager) {
        // With no cache key, the memory strategy returns the first clip read to every later read.
        return PandoraEx.invoke(MODULE, "CM#G_PRI_CLIP", null, () -> manager.getPrimaryClip(), null);
    }

    /**
     * ClipboardManager.setPrimaryClip(clip); not done when banned.
     */
    public static void setPrimaryClip(final ClipboardManager manager, final ClipData clip) {
        // The call is keyed by the clip's text form, and the callable returns null because the
        // call has no result.
        PandoraEx.invoke(MODULE, "CM#SET_PRI_CLIP", new Object[]{clip}, () -> {
            manager.setPrimaryClip(clip);
            return null;
        }, null);
    }
}
