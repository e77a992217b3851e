/*
 * Presenter base holding a model, a view and lazily created RxJava subscriptions. release()
 * disposes the subscriptions, calls the model's onDestroy and then drops all three references.
 */
package com.zensaria.lib.arms.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<M extends IModel, V extends IView> implements IPresenter {
    public M model;
    public V view;

    public CompositeDisposable disposables;

    public BasePresenter(M model, V view) {
        this.model = model;
        this.view = view;
        // init() runs inside the constructor, so a subclass override executes before that
        // subclass's own field initializers.
        init();
    }
    public BasePresenter(V view) {
        this.view = view;
        init();
    }

    public void init() {
    }

    public void addDisposable(Disposable disposable){
        if (disposables == null){
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void release() {
        disposeAll();

        if (model != null) {
            model.onDestroy();
        }

        this.model = null;
        this.view = null;
        disposables = null;
    }

    public void disposeAll() {
        // clear() rather than dispose() keeps the container open, so addDisposable still works
        // after disposeAll.
        if (disposables != null) disposables.clear();
    }
}
