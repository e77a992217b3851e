package com.evronia.yayagushi.server.impl;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.db.entity.StrategyItem;
import com.evronia.yayagushi.model.strategy.StrategyList;
import com.evronia.yayagushi.server.ServerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.reactivex.observers.TestObserver;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * Job 25 (config: strategies) through CommonServerImpl as the app reaches it
 * (ServerFactory.getCommonServer()), against the stub API server: the strategy of one mark
 * arrives parsed.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonServerImplTest {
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
    public void strategyOfOneMarkArrivesParsed() {
        TestObserver<StrategyList> observer =
                ServerFactory.getCommonServer().getStrategyList2(2, "logWriteUpload").test();
        AppSession.await(observer);
        observer.assertComplete();
        List<StrategyItem> items = observer.values().get(0).getStrategyList();
        assertEquals(1, items.size());
        assertEquals("logWriteUpload", items.get(0).strategyMark);
        assertEquals("3", items.get(0).incDecValue);
    }
}
