/*
 * Subscribes to ServerManager.fetchRankingList(0) with an RxJava TestObserver, waits for it
 * through AppSession.await, and checks the one RankInfo it emits. That value must hold three
 * rankings, the first named as the stub serves it and with a non-empty item list.
 */
package com.evronia.yayagushi.server;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.model.rank.RankInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job 4 through ServerManager, against the stub API server: the ranking list arrives parsed with
 * its resources (a VIP chapter's detail through ServerManager: ResourceServerImplTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerManagerTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule();

    @Test
    public void rankingListArrivesParsed() {
        // test() subscribes at once but the answer may come later, which is why the await comes
        // before any assertion.
        TestObserver<RankInfo> observer = ServerManager.fetchRankingList(0).test();
        AppSession.await(observer);
        observer.assertComplete();
        // values().get(0) throws if the observer completed without emitting, so an empty
        // completion also fails the test.
        RankInfo info = observer.values().get(0);
        assertEquals(3, info.rankingsList.size());
        assertEquals("热播榜", info.rankingsList.get(0).name);
        assertFalse(info.rankingsList.get(0).itemList.isEmpty());
    }
}
