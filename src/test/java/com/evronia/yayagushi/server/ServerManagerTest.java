package com.evronia.yayagushi.server;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.model.rank.RankInfo;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.server.error.RxThrowableException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.TestObserver;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 4 and 7 through ServerManager, against the stub API server: the ranking list arrives
 * parsed with its resources, and a VIP chapter's detail answers locked with the server's status.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerManagerTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        AppSession.start(server);
    }

    @After
    public void tearDown() {
        System.clearProperty("api.base");
        server.stop();
    }

    @Test
    public void rankingListArrivesParsed() {
        TestObserver<RankInfo> observer = ServerManager.fetchRankingList(0).test();
        AppSession.await(observer);
        observer.assertComplete();
        RankInfo info = observer.values().get(0);
        assertEquals(3, info.rankingsList.size());
        assertEquals("热播榜", info.rankingsList.get(0).name);
        assertFalse(info.rankingsList.get(0).itemList.isEmpty());
    }

    @Test
    public void vipChapterDetailAnswersLocked() {
        // Section 3 of the VIP resource 1003 lies past its free chapters 1-2.
        TestObserver<ChapterDetailItem> observer = ServerManager.fetchChapterDetail(0, 1003, 1003003, 0).test();
        AppSession.await(observer);
        observer.assertNoValues();
        observer.assertError(RxThrowableException.class);
        RxThrowableException error = (RxThrowableException) observer.errors().get(0);
        assertEquals(11009, error.getStatus());
        assertTrue(error.getMsg() != null && !error.getMsg().isEmpty());
    }
}
