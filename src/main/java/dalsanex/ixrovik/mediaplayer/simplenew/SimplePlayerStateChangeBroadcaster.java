/*
 * Broadcasts a player state code and the current item to the application whenever the simple
 * controller changes state, and relies on SimpleMediaPlayerSetting being built to reach the
 * application context.
 */
package dalsanex.ixrovik.mediaplayer.simplenew;

import android.content.Intent;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;

public class SimplePlayerStateChangeBroadcaster {
    public static void sendStateChange(int state, MusicItem musicItem) {
        Intent intent = new Intent("yystory.simple.player.state.change");
        // The code follows SimpleAbstractPlayerController: 1 none, 2 paused, 3 playing, 4 stopped.
        intent.putExtra("yystory.player_state", state);
        intent.putExtra("yystory.music_item", musicItem);
        SimpleMediaPlayerSetting.getInstance().getApplication().sendBroadcast(intent);
    }
}
