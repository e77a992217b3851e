/*
 * Records a share on the server from the IntentService worker thread. Callers build an Intent with
 * createIntent and start this service; onHandleIntent reads the same extras back and forwards them
 * to the common server's addShare. Only the platform value is translated, by mapPlatform, before
 * sending. Extras missing from the Intent fall back to 0, or to null for reqId.
 */
package com.evronia.yayagushi.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.evronia.yayagushi.cfglib.Cfg;

public class AddShareService extends IntentService {

    /**
     * Every key is prefixed with the package name from Cfg, so createIntent and onHandleIntent
     * must use these same constants to find each other's values.
     */
    public static final String EXTRA_SHARE_TYPE = Cfg.getPackageName() + ".server.EXTRA_SHARE_TYPE";
    public static final String EXTRA_PUBLISH_TYPE = Cfg.getPackageName() + ".server.EXTRA_PUBLISH_TYPE";
    public static final String EXTRA_ENTITY_TYPE = Cfg.getPackageName() + ".server.EXTRA_ENTITY_TYPE";
    public static final String EXTRA_ENTITY_ID = Cfg.getPackageName() + ".server.EXTRA_ENTITY_ID";
    public static final String EXTRA_SON_ID = Cfg.getPackageName() + ".server.EXTRA_SON_ID";
    public static final String EXTRA_PLATFORM = Cfg.getPackageName() + ".server.EXTRA_PLATFORM";
    public static final String EXTRA_REQ_ID = Cfg.getPackageName() + ".server.EXTRA_REQ_ID";

    public AddShareService() {
        super(AddShareService.class.getCanonicalName());
    }

    /**
     * Pairs with onHandleIntent: entityId and sonId are stored as long extras, so they must be
     * read back with getLongExtra or they come back as the default.
     */
    public static Intent createIntent(Context context, int shareType,
                                      int publishType, long entityId,
                                      int entityType, long sonId,
                                      int platform, String reqId) {
        Intent intent = new Intent(context, AddShareService.class);
        intent.putExtra(EXTRA_SHARE_TYPE, shareType);
        intent.putExtra(EXTRA_PUBLISH_TYPE, publishType);
        intent.putExtra(EXTRA_ENTITY_ID, entityId);
        intent.putExtra(EXTRA_ENTITY_TYPE, entityType);
        intent.putExtra(EXTRA_SON_ID, sonId);
        intent.putExtra(EXTRA_PLATFORM, platform);
        intent.putExtra(EXTRA_REQ_ID, reqId);
        return intent;
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            int shareType = intent.getIntExtra(EXTRA_SHARE_TYPE, 0);
            int publishType = intent.getIntExtra(EXTRA_PUBLISH_TYPE, 0);
            long entityId = intent.getLongExtra(EXTRA_ENTITY_ID, 0);
            int entityType = intent.getIntExtra(EXTRA_ENTITY_TYPE, 0);
            long sonId = intent.getLongExtra(EXTRA_SON_ID, 0);
            // A missing platform extra reads as 0 and is therefore sent as 4, not 0.
            int sharePlatform = mapPlatform(intent.getIntExtra(EXTRA_PLATFORM, 0));
            String reqId = intent.getStringExtra(EXTRA_REQ_ID);
            ServerFactory.getCommonServer().addShare(shareType, publishType, entityId, entityType, sonId, sharePlatform, reqId);
        }
    }

    /**
     * Turns a platform index into the power-of-two code passed to addShare: -1→0, 0→4, 1→8, 2→16,
     * 3→1, 4→2, 5→32. Any other index, for example 9, also gives 0.
     */
    public final int mapPlatform(int platform) {
        switch (platform) {
            case -1:
                return 0;
            case 0:
                return 4;
            case 1:
                return 8;
            case 2:
                return 16;
            case 3:
                return 1;
            case 4:
                return 2;
            case 5:
                return 32;
        }

        return 0;
    }
}
