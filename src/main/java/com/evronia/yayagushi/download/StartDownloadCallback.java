/*
 * Operation that starts the service's dispatcher; manager must be set before runInBackground runs
 * it.
 */
package com.evronia.yayagushi.download;

public class StartDownloadCallback implements DownloadManager.GeneralObservableCallback {

    public DownloadManager manager;
    @Override
    public void call() throws Exception {
        DownloadManager.getService(manager).startDispatcher();
    }
}
