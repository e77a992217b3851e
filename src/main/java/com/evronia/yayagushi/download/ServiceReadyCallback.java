/*
 * Continuation used while the service binds: it runs the subscriber's operation with the stored
 * emitter, then releases the permit that DownloadCallbackSubscriber acquired. After that, the next
 * waiting subscriber finds the service bound and runs directly.
 */
package com.evronia.yayagushi.download;

import io.reactivex.ObservableEmitter;

public class ServiceReadyCallback implements DownloadManager.ServiceConnectedCallback {

    public final DownloadCallbackSubscriber subscriber;
    public final ObservableEmitter<Object> emitter;

    public ServiceReadyCallback(DownloadCallbackSubscriber subscriber, ObservableEmitter<Object> emitter) {
        this.subscriber = subscriber;
        this.emitter = emitter;
    }

    @Override
    public void call() {
        DownloadManager.runCallback(subscriber.manager, subscriber.callback, emitter);
        DownloadManager.getPermits(subscriber.manager).release();
    }
}
