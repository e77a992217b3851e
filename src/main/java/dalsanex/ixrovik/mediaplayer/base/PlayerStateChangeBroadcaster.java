/*
 * Publishes player state changes as an app-wide broadcast carrying the state and the item, and
 * builds the filter that receivers register with to get them.
 */
package dalsanex.ixrovik.mediaplayer.base;

import android.content.Intent;
import android.content.IntentFilter;

import dalsanex.ixrovik.mediaplayer.MediaPlayerSetting;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.evronia.yayagushi.cfglib.Cfg;

public class PlayerStateChangeBroadcaster {
    /**
     * Built from Cfg when this class initializes, so Cfg must already know the package name.
     */
    public static final String stateChangeAction = Cfg.getPackageName() + ".player.state.change";

    public static final String playerStateExtra = Cfg.getPackageName() + "yystory.player_state";
    public static final String musicItemExtra = Cfg.getPackageName() + "yystory.music_item";

    public static void broadcastState(@PlayerController.PlayState int state, MusicItem item) {
        Intent intent = new Intent(stateChangeAction);
        intent.putExtra(playerStateExtra, state);
        intent.putExtra(musicItemExtra, item);
        MediaPlayerSetting.peekInstance().getApplication().sendBroadcast(intent);
    }

    public static IntentFilter createIntentFilter() {
        // Matches on the action alone; the receiver reads the extras.
        return new IntentFilter(stateChangeAction);
    }
}
