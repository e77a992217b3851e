/*
 * Keeps one lazily created shared helper that requests the navigation bar list from ServerManager.
 * It hands a non-empty list to the most recently registered listener. Subscriptions go into a
 * CompositeDisposable, and dispose cancels them and clears the shared instance so the next
 * getInstance creates a fresh helper.
 */
package com.evronia.yayagushi.utils;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.model.home.NavigationBarInfo;
import com.evronia.yayagushi.server.ServerManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class HomeNavigationDataHelper {

    public static HomeNavigationDataHelper instance;
    public CompositeDisposable disposables;
    public OnHomeNavResponseListener listener;

    public static HomeNavigationDataHelper getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists.
        if (instance == null) {
            synchronized (HomeNavigationDataHelper.class) {
                if (instance == null) {
                    instance = new HomeNavigationDataHelper();
                }
            }
        }
        return instance;
    }

    public HomeNavigationDataHelper() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
    }

    /**
     * After this, this object's disposables is null, so requestNavigation must be called on a
     * helper obtained from getInstance instead.
     */
    public void dispose() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
            instance = null;
        }
    }

    public interface OnHomeNavResponseListener {
        void onNavBarListLoaded(ArrayList<NavigationBarInfo.NavBarInfo> navList);
    }

    public void requestNavigation(OnHomeNavResponseListener navListener) {
        this.listener = navListener;
        disposables.add(ServerManager.fetchNavigationBar(272)
                .subscribe(new Consumer<NavigationBarInfo>() {
                    @Override
                    public void accept(NavigationBarInfo navigationBarInfo) throws Exception {
                        ArrayList<NavigationBarInfo.NavBarInfo> list = navigationBarInfo.list;
                        // The listener field is read when the result arrives, so a later
                        // requestNavigation call redirects earlier pending results. A null or
                        // empty list is not delivered.
                        if (!CollectionsUtil.isEmpty(list) && listener != null) {
                            listener.onNavBarListLoaded(list);
                        }
                    }
                }));
    }

}
