/*
 * Callback that receives a share outcome as an integer result code and a message.
 */
package com.evronia.yayagushi.social.share.listener;

public interface OnClientShareListener {

    void onShareResult(int result, String msg);
}
