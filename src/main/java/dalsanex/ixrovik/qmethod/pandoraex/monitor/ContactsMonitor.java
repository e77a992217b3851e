/*
 * Passes a ContentResolver query through PandoraEx.invoke under module contact.
 */
package dalsanex.ixrovik.qmethod.pandoraex.monitor;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import dalsanex.ixrovik.qmethod.pandoraex.api.PandoraEx;

/**
 * Monitored content queries (module "contact").
 */
public class ContactsMonitor {
    private static final String MODULE = "contact";

    /**
     * ContentResolver.query(...); null when banned.
     */
    public static Cursor query(final ContentResolver resolver, final Uri uri, final String[] projection,
                               final String selection, final String[] selectionArgs, final String sortOrder) {
        // With no cache key, the memory strategy gives every query, whatever its URI or selection,
        // the cursor of the first one.
        return PandoraEx.invoke(MODULE, "CR#QUERY", null,
                () -> resolver.query(uri, projection, selection, selectionArgs, sortOrder), null);
    }
}
