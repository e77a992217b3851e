/*
 * A flatMap step that ignores its input and returns an Observable. That Observable emits one list
 * from the service's pausePictureMissions and then completes. The service is read only on
 * subscription, so the step has to follow runInBackground, and manager must be assigned before
 * apply runs.
 */
package com.evronia.yayagushi.download;

import com.evronia.yayagushi.download.db.DownloadItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class UnfinishedItemsFunction implements Function<Object, ObservableSource<List<DownloadItem>>> {

    public DownloadManager manager;

    @Override
    public ObservableSource<List<DownloadItem>> apply(Object o) throws Exception {
        return Observable.create(new ObservableOnSubscribe<List<DownloadItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DownloadItem>> emitter) throws Exception {
                emitter.onNext(DownloadManager.getService(manager).pausePictureMissions());
                emitter.onComplete();
            }
        });
    }
}
