/*
 * Optional extended player commands; DefaultMediaSessionCallback forwards fast-forward, rewind,
 * repeat and shuffle only when getSupportedExActions and its fixed mask both allow them.
 */
package ixrovik.dalsanex.mediasupport.session

import android.os.Bundle
import android.os.ResultReceiver

interface IPlayerControllerExCallback {
    fun getSupportedExActions():Long

    fun onFastForward()

    fun onRewind()

    fun onSetRepeatMode(repeatMode: Int )

    fun onSetShuffleMode(shuffleMode: Int )

    fun onCustomCommand(command: String, extras: Bundle, cb: ResultReceiver)

    companion object
}
