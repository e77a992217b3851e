package ixrovik.dalsanex.mediasupport.session

interface IPlayerControllerCallback {
    /**
     * PlaybackStateCompat ACTION_* bits; a command runs only if its bit is set here.
     */
    fun getSupportedActions():Long

    fun onPause()

    fun onPlay()

    fun onStop()

    /**
     * Default no-op, so skipping to a queue item is accepted but does nothing unless overridden.
     */
    fun onSkipToQueueItem(queueId: Long){

    }

    fun onSkipToNext()

    fun onSkipToPrevious()

    /**
     * Default no-op, so seek commands are accepted but do nothing unless overridden.
     */
    fun onSeekTo(position:Long){

    }
    companion object{
        const val begin = true
    }
}
