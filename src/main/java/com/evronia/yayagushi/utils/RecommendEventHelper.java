/*
 * Reports recommendation events to the server and keeps failed ones in the local database for a
 * later batch upload. The async wrappers run handleEvent or insertEvent on Schedulers.io() and
 * ignore the outcome. loadAndHandleLocalEvents sends all stored events as one RecommendEventInfo,
 * and a successful local-upload send flushes the table.
 */
package com.evronia.yayagushi.utils;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.db.entity.RecommEvent;
import com.evronia.yayagushi.db.helper.RecommendEventDatabaseHelper;
import com.evronia.yayagushi.model.RecommendEventInfo;
import com.evronia.yayagushi.server.AdvertServerManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RecommendEventHelper {

	public static void handleEvent(RecommendEventInfo event) {
		dispatchEvent(event);
	}

	public static void insertEvent(RecommendEventInfo event) {
		insertEventRecord(event);
	}

	public static void insertEventRecord(RecommendEventInfo event) {
		// Each row is stamped with the time it is stored.
		RecommendEventDatabaseHelper.saveRecommendEvent(123, event.id, event.publishType,
				event.publishValue, event.operationType, System.currentTimeMillis());
	}

	public static void handleEventAsync(final RecommendEventInfo event) {
		// The emitter is never completed; the observable only runs handleEvent once on the io
		// scheduler.
		Observable.create(new ObservableOnSubscribe<Object>() {

			@Override
			public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
				handleEvent(event);
			}

		}).subscribeOn(Schedulers.io()).subscribe();
	}

	public static void insertEventAsync(final RecommendEventInfo event) {
		Observable.create(new ObservableOnSubscribe<Object>() {

			@Override
			public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
				insertEvent(event);
			}

		}).subscribeOn(Schedulers.io()).subscribe();
	}

	/**
	 * Nothing runs until the caller subscribes. It completes after one pass, and an empty table
	 * sends nothing.
	 */
	public static Observable<Object> loadAndHandleLocalEvents() {
		return Observable.create(new ObservableOnSubscribe<Object>() {
			@Override
			public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
				List<RecommEvent> events = RecommendEventDatabaseHelper.getRecommendEvents();
				if (!CollectionsUtil.isEmpty(events)) {
					// dispatchEvent catches upload exceptions, so onComplete is still reached when
					// the batch fails to send.
					handleEvent(new RecommendEventInfo(events));
				}
				emitter.onComplete();
			}
		});
	}

	public static void cleanLocalEvents(RecommendEventInfo event) {
		if (event.isLocalUpload()) {
			RecommendEventDatabaseHelper.flushRecommendEvents();
		}
	}

	/**
	 * Stores the event for a later batch; nothing is sent from here.
	 */
	public static void uploadRealTimeEvent(RecommendEventInfo event) {
		if (event.isRealTimeUpload()) {
			RecommendEventDatabaseHelper.saveRecommendEvent(123, event.id, event.publishType,
					event.publishValue, event.operationType, System.currentTimeMillis());
		}
	}

	/**
	 * Success clears stored events only for local-upload events. A non-zero reply stores the event
	 * only when it is real-time. Any exception stores it unless it is a local-upload batch.
	 */
	public static void dispatchEvent(RecommendEventInfo event) {
		try {
			if (uploadEvent(event)) {
				cleanLocalEvents(event);
			} else {
				uploadRealTimeEvent(event);
			}
		} catch (Exception e) {
			if (!event.isLocalUpload()) {
				insertEventRecord(event);
			}
		}
	}

	/**
	 * True only for reply code 0. Any exception from the call propagates to dispatchEvent's catch.
	 */
	public static boolean uploadEvent(RecommendEventInfo event) {
		return AdvertServerManager.reportRecommClicks(123, event.id, event.publishType,
				event.publishValue, event.operationType, System.currentTimeMillis(), event.list) == 0;
	}


}
