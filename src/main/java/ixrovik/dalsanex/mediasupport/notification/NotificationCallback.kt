/*
 * Single hook that MediaControllerCallback calls on every metadata or playback-state change.
 */
package ixrovik.dalsanex.mediasupport.notification

interface NotificationCallback {
    fun onUpdate()
}
