/*
 * Calls ResourceServerImpl through ServerFactory.getResourceServer() for resource detail, chapter
 * detail and price. The Rx paths are awaited with AppSession.await, while getChapterDetailData and
 * getChapterDetail2 return directly. A server status reaches callers in two shapes: a DataResult
 * status on the direct path and an RxThrowableException status on the Rx path, and the lock test
 * compares both for one chapter. The price test seeds EntityPriceDatabaseHelper before the call
 * and reads it afterwards, so it checks that the call writes over the stored row.
 */
package com.evronia.yayagushi.server.impl;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.ChapterDetail;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.payment.PriceInfoHelper;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.server.ServerManager;
import com.evronia.yayagushi.server.error.RxThrowableException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 6 (resource detail, chapters, price) through ResourceServerImpl as the app reaches it
 * (ServerFactory.getResourceServer()), over okhttputils/okhttp3 to the stub API server: the
 * parsed detail, a VIP chapter that stays locked and unbought (also through ServerManager), a stored price reset once the
 * server no longer prices the resource, and an unknown resource id.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceServerImplTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule();

    @Test
    public void resourceDetailArrivesParsed() {
        // The arguments are 0 and the resource id 1001; the id is checked again on the parsed
        // detail.
        TestObserver<ResourceDetailSet> observer =
                ServerFactory.getResourceServer().getResourceDetailSet(0, 1001).test();
        AppSession.await(observer);
        observer.assertComplete();
        ResourceDetailSet set = observer.values().get(0);
        assertEquals(1001, set.getResourceDetail().id);
        assertEquals("小兔子乖乖", set.getResourceDetail().name);
        assertEquals(5, set.getResourceDetail().totalChapter);
    }

    @Test
    public void vipChapterIsNeverReportedPaid() {
        // Chapter 5 of the VIP resource 1003 lies past its free chapters 1-2.
        DataResult<ChapterDetail> locked =
                ServerFactory.getResourceServer().getChapterDetailData(1003, 1003005, 0, 0);
        // The direct path does not throw; the lock arrives as the DataResult's status.
        assertEquals(11009, locked.getStatus());
        // The other direct call gives null rather than a detail for the same locked chapter.
        assertNull(ServerFactory.getResourceServer().getChapterDetail2(1003, 1003005, 0, 0));
        // The video screen's path (ServerManager) answers the same lock as an error with the server's message.
        TestObserver<ChapterDetailItem> detail = ServerManager.fetchChapterDetail(0, 1003, 1003005, 0).test();
        AppSession.await(detail);
        detail.assertNoValues();
        // Only the first error is inspected; assertError has already checked its type.
        detail.assertError(RxThrowableException.class);
        RxThrowableException error = (RxThrowableException) detail.errors().get(0);
        assertEquals(11009, error.getStatus());
        assertTrue(error.getMsg() != null && !error.getMsg().isEmpty());

        TestObserver<PriceInfo> price = ServerFactory.getResourceServer().getPriceInfo(1003, 0).test();
        AppSession.await(price);
        // values().get(0) throws if no PriceInfo arrived, so the helper is only built from an
        // emitted value.
        PriceInfoHelper helper = new PriceInfoHelper(price.values().get(0));
        assertFalse(helper.isAllBought());
        assertFalse(helper.isBoughtChapter(5));
        assertFalse(helper.isFreeChapter(5));
        // For chapter 5, isFreeChapter is false and isBoughtChapter is false, so neither free nor
        // bought unlocks it, while chapter 1 counts as free.
        assertTrue(helper.isFreeChapter(1));
    }

    @Test
    public void freeResourceResetsStoredPriceType() {
        // A price stored while resource 1001 was sold; the server now answers it is not priced.
        EntityPriceTable stored = new EntityPriceTable();
        stored.setId(1001);
        stored.setPriceType(2);
        stored.setBuys("");
        stored.setFreeChapters("");
        // Seeds price type 2 with empty buys and free-chapter strings, so the later read can only
        // be 0 if the call overwrote it.
        EntityPriceDatabaseHelper.savePrice(stored);
        TestObserver<PriceInfo> price = ServerFactory.getResourceServer().getPriceInfo(1001, 0).test();
        AppSession.await(price);
        // The observer gets no value and exactly one error, yet the stored price type is still
        // reset to 0. The write happens even though the caller sees a failure.
        price.assertNoValues();
        assertEquals(1, price.errorCount());
        assertEquals(0, EntityPriceDatabaseHelper.getPrice(1001).getPriceType());
    }

    @Test
    public void unknownResourceFailsWithItsStatus() {
        TestObserver<ResourceDetailSet> observer =
                ServerFactory.getResourceServer().getResourceDetailSet(0, 999999).test();
        AppSession.await(observer);
        observer.assertNoValues();
        observer.assertError(RxThrowableException.class);
        assertEquals(11001, ((RxThrowableException) observer.errors().get(0)).getStatus());
    }
}
