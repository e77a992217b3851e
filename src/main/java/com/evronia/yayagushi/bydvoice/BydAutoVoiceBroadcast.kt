/*
 * Turns the voice search broadcast into a BydAudioService start, passing the keyword and artist
 * extras with missing ones as empty strings.
 */
package com.evronia.yayagushi.bydvoice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evronia.yayagushi.utils.ToastUtil

class BydAutoVoiceBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == "com.byd.action.AUTOVOICE_SEARCH") {
            val audioBookName = intent.getStringExtra("EXTRA_KEYWORDS_SEARCH") ?: ""
            val artistName = intent.getStringExtra("EXTRA_ARTIST_SEARCH") ?: ""
            // Either term alone is enough; the service prefers the keyword when both are set.
            if (audioBookName.isBlank() && artistName.isBlank()) {
                ToastUtil.showCustomToast("搜索关键词传入错误")
                return
            }
            val serviceIntent = BydAudioService.createIntent(context, artistName, audioBookName)
            context?.startService(serviceIntent)
        }
    }
}
