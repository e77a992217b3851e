/*
 * Runs a GeneralObservableCallback once the DownloadService is available, binding the service on
 * first use. If the service is unbound, it takes a permit from the manager's semaphore and checks
 * again. Then it either starts binding with a ServiceReadyCallback, which later runs the callback
 * and releases the permit, or runs the callback at once and releases the permit itself.
 */
package com.evronia.yayagushi.download;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class DownloadCallbackSubscriber implements ObservableOnSubscribe<Object> {
    public final DownloadManager manager;
    public final DownloadManager.GeneralObservableCallback callback;

    public DownloadCallbackSubscriber(DownloadManager manager, DownloadManager.GeneralObservableCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        // 服务未绑定时先绑定服务,绑定完成后再执行回调并释放许可
        if (!DownloadManager.isBound()) {
            DownloadManager.getPermits(manager).acquire();
            // Checked again after acquire because another subscriber may have finished binding
            // while this one waited.
            if (!DownloadManager.isBound()) {
                DownloadManager.connectService(manager, new ServiceReadyCallback(this, emitter));
            } else {
                DownloadManager.runCallback(manager, callback, emitter);
                DownloadManager.getPermits(manager).release();
            }
        } else {
            DownloadManager.runCallback(manager, callback, emitter);
        }
    }
}
