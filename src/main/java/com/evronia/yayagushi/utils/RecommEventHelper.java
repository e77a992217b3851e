/*
 * Reports recommendation events to the advert server on the RxJava io scheduler and keeps failed
 * ones in the local database for a later retry. Fresh events go through handleEvent, which stores
 * the event when the report fails. uploadPendingEvents later sends the stored events in one call
 * and clears them once the server accepts them.
 */
package com.evronia.yayagushi.utils;

import com.evronia.yayagushi.db.DatabaseHelper;
import com.evronia.yayagushi.db.entity.RecommEvent;
import com.evronia.yayagushi.server.AdvertServerManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RecommEventHelper {

	/**
	 * 上报当前状态
	 */
	public static void reportEvent(final long itemId, final int type, final String server, final int inId,
			final int state) {

		Observable.create(new ObservableOnSubscribe<Object>() {

			@Override
			public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
				// The caller's state becomes reservedState, so passing 1 here makes a success
				// clear stored events and a failure save nothing.
				handleEvent(123, itemId, type, server, inId, System.currentTimeMillis(), state, null);
			}
		}).subscribeOn(Schedulers.io()).subscribe();

	}

	/**
	 * 本地保存当前状态
	 */
	public static void saveEventLocally(final long itemId, final int type, final String server, final int inId) {

		Observable.create(new ObservableOnSubscribe<Object>() {

			@Override
			public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
				DatabaseHelper.insertRecommEvent(123, itemId, type, server, inId, System.currentTimeMillis());
			}
		}).subscribeOn(Schedulers.io()).subscribe();

	}

	/**
	 * 上报事件，失败时保存到本地；reservedState为1时上报的是本地保存的事件
	 */
	private static void handleEvent(int token, long itemId, int type, String server, int inId, long curt, int reservedState,
			List<RecommEvent> events) {

		try {
			// A return of 0 counts as success; any other code or a thrown exception is handled as
			// failure, and the stored copy gets a new timestamp rather than curt.
			if (AdvertServerManager.reportRecommEvent(token, itemId, type, server, inId, curt, events) == 0) {
				if (reservedState == 1) {
					DatabaseHelper.deleteRecommEvents();
				}
			} else {
				if (reservedState != 1) {
					DatabaseHelper.insertRecommEvent(token, itemId, type, server, inId, System.currentTimeMillis());
				}
			}
		} catch (Exception e) {
			if (reservedState != 1) {
				DatabaseHelper.insertRecommEvent(token, itemId, type, server, inId, System.currentTimeMillis());
			}
		}
	}

	/**
	 * 上报本地保存的事件
	 */
	public static Observable<Object> uploadPendingEvents() {

		// Nothing is read or sent until the caller subscribes, and the observable completes even
		// when there is nothing to send.
		return Observable.create(new ObservableOnSubscribe<Object>() {

			@Override
			public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
				List<RecommEvent> events = DatabaseHelper.queryRecommEvents();
				if (events != null && events.size() > 0) {
					// reservedState 1 marks a batch of stored events, so a failure leaves them in
					// place instead of inserting a placeholder row.
					handleEvent(0, 0, 0, "", 0, 0, 1, events);
				}
				emitter.onComplete();
			}
		});

	}

}
