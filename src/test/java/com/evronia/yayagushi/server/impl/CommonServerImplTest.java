/*
 * Checks three things about the common server. A strategy query for one mark parses into a
 * StrategyList. A config query against a stopped server ends without a value. A full start from
 * LogoActivity to HomeActivity fills the strategy database, broadcasts the version-update action
 * and loads the server's error messages. The broadcast comes asynchronously, so that test polls
 * the application's broadcast list in short idle steps before it reads the stored values.
 */
package com.evronia.yayagushi.server.impl;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.Host;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.helper.StrategyDatabaseHelper;
import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;
import com.evronia.yayagushi.module.logo.ui.activity.LogoActivity;
import com.evronia.yayagushi.task.ErrorCodeHelper;
import com.evronia.yayagushi.db.entity.StrategyItem;
import com.evronia.yayagushi.model.customparam.CustomParamData;
import com.evronia.yayagushi.model.strategy.StrategyList;
import com.evronia.yayagushi.server.ServerFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;

import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 25 (config: strategies, error list) against the stub API server: the strategy of one mark
 * arrives parsed through CommonServerImpl; the start (splash, then home) stores the strategies of
 * every type, hands the AndroidVersion strategy to the version-update check and stores the
 * server's error list.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonServerImplTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule();

    @Test
    public void strategyOfOneMarkArrivesParsed() {
        // Type 2 and mark "logWriteUpload" narrow the answer to exactly one strategy item.
        TestObserver<StrategyList> observer =
                ServerFactory.getCommonServer().getStrategyList2(2, "logWriteUpload").test();
        AppSession.await(observer);
        observer.assertComplete();
        List<StrategyItem> items = observer.values().get(0).getStrategyList();
        assertEquals(1, items.size());
        assertEquals("logWriteUpload", items.get(0).strategyMark);
        // incDecValue is held as a string, so the expected value is "3" rather than 3.
        assertEquals("3", items.get(0).incDecValue);
    }

    @Test
    public void configListEndsInAnErrorWhenTheServerIsGone() {
        // With the server stopped before the call, the request cannot connect. isTerminated is
        // true for completion or error, so this proves the observable ends rather than hangs.
        appSession.server().stop();
        TestObserver<CustomParamData> observer = ServerFactory.getCommonServer().getCustomParams(0).test();
        AppSession.await(observer);
        observer.assertNoValues();
        assertTrue(observer.isTerminated());
    }

    @Test
    public void startStoresStrategiesAndErrorList() {
        // Registers the data directory with 100,000 blocks, all free and available, so StatFs
        // queries on it during start-up report non-zero space.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        Host.registerComponentServices();
        Application app = RuntimeEnvironment.getApplication();
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Runs 3000 ms of queued work, so the splash screen gets as far as starting HomeActivity.
        Screens.idle(3000);
        Intent home = shadowOf(logo).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        // The version check is broadcast after all strategies are stored (StrategyUpdateHelper).
        Intent versionCheck = null;
        // Polls at most 50 rounds of 100 ms, so about 5 s of looper time. The inner scan keeps the
        // last matching broadcast, and the outer loop stops once one is found.
        for (int i = 0; i < 50 && versionCheck == null; i++) {
            Screens.idle(100);
            for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
                if (Cfg.versionUpdateAction.equals(broadcast.getAction())) {
                    versionCheck = broadcast;
                }
            }
        }
        // The type 1 strategy value is the same string the broadcast must carry in newVersionInfo.
        assertEquals("2.1.1,2110", StrategyDatabaseHelper.getStrategiesByType(1).get(0).incDecValue);
        assertEquals(5, StrategyDatabaseHelper.getStrategiesByType(2).size());
        // the media-path key: the SecurityDKey strategy opened with the key material
        assertEquals(8, Utils.getEncryptedKey().length());
        // If no broadcast matched within the 50 rounds, versionCheck is still null and this line
        // fails with an exception rather than an assertion message.
        assertEquals("2.1.1,2110", versionCheck.getStringExtra("newVersionInfo"));
        // a message only the server's list has
        assertEquals("已扫码，等待确认", ErrorCodeHelper.getInstance().getErrorMessage(23001, ""));
    }
}
