/*
 * Receives the recommend-resource broadcast and reposts the parent id of the chapter it carries as
 * an AudioRecommentEvent on the default EventBus. createIntentFilter gives the matching filter for
 * registration.
 */
package com.evronia.yayagushi.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evronia.yayagushi.event.AudioRecommentEvent;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;

import org.greenrobot.eventbus.EventBus;

public class RecommendResourceReceiver extends BroadcastReceiver {

    public static IntentFilter createIntentFilter() {
        return new IntentFilter("recommend.resource.action");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked again before use. A missing extra or an extra that is not a
        // ResourceChapterItem is ignored, since instanceof is false for null.
        if ("recommend.resource.action".equals(intent.getAction())) {
            Object obj = intent.getSerializableExtra("currentMusicItem");
            if (obj instanceof ResourceChapterItem) {
                ResourceChapterItem resource = (ResourceChapterItem) obj;
                EventBus.getDefault().post(new AudioRecommentEvent(resource.parentId));
            }
        }
    }
}
