package com.evronia.yayagushi.download.function;

import com.evronia.yayagushi.AppSession;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.utils.DataConvertHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A download as the detail screen queues it (DownloadManager.addDownload of the item made by
 * DataConvertHelper): DownloadService dispatches the mission and DownloadHelper fetches the file
 * from the stub server on 127.0.0.1, and the download record reaches its finished state, or its
 * failed state for a file the server does not have.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
    private StubServer server;
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        AppSession.start(server);
        MainApplication app = MainApplication.getInstance();
        // DownloadManager starts the service (which sets up its download slots) and binds it: the
        // host does neither by itself, so the service is started and its binder registered here.
        Intent intent = new Intent(app, DownloadService.class);
        service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        shadowOf((Application) app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, DownloadService.class), service.get().onBind(intent));
    }

    @After
    public void tearDown() {
        service.destroy();
        DownloadManager.instance = null;
        DownloadManager.setBound(false);
        BaseAppData.instance.close();
        BaseAppData.instance = null;
        System.clearProperty("api.base");
        server.stop();
    }

    /** An interaction picture book's package, as ResourceDetailActivity queues it. */
    private DownloadItem item(long resourceId, String name) {
        ResourceDetail detail = new ResourceDetail();
        detail.id = resourceId;
        detail.name = name;
        detail.resourceType = 1;
        detail.isInteration = 1;
        DownloadItem item = DataConvertHelper.toDownloadItem(detail);
        item.setUrl(server.baseUrl() + "/stub/media/interaction/" + resourceId + ".zip");
        return item;
    }

    private DownloadItem waitForStatus(String missionId, int status) {
        DownloadItem stored = null;
        for (int i = 0; i < 300; i++) {
            Screens.idle(100);
            stored = DownloadDatabaseHelper.findItem(missionId);
            if (stored != null && stored.getStatus() == status) {
                break;
            }
        }
        return stored;
    }

    @Test
    public void downloadReachesFinishedState() {
        DownloadItem item = item(2003, "小熊过桥");
        DownloadManager.getInstance(MainApplication.getInstance()).addDownload(item).subscribe();

        DownloadItem stored = waitForStatus(item.getMissionId(), DownloadEventFactory.COMPLETED);
        assertNotNull(stored);
        assertEquals(String.valueOf(stored), DownloadEventFactory.COMPLETED, stored.getStatus());
        File file = DownloadUtils.getDownloadFile(stored);
        assertTrue(file.getPath(), file.isFile());
        assertEquals(file.length(), stored.getDownloadStatus().getTotalSize());
        assertEquals(100, stored.getDownloadStatus().getPercent());
    }

    @Test
    public void missingFileReachesFailedState() {
        // 2001 is a plain picture book: the server has no interaction package for it (404).
        DownloadItem item = item(2001, "好饿的毛毛虫");
        DownloadManager.getInstance(MainApplication.getInstance()).addDownload(item).subscribe();

        DownloadItem stored = waitForStatus(item.getMissionId(), DownloadEventFactory.FAILED);
        assertNotNull(stored);
        assertEquals(String.valueOf(stored), DownloadEventFactory.FAILED, stored.getStatus());
        assertFalse(DownloadUtils.getDownloadFile(stored).exists());
    }
}
