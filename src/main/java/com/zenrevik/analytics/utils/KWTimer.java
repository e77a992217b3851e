/*
 * Provides repeating millisecond timers driven by one Handler per thread, which polls every 50 ms.
 * start hands a timer to the current thread's TimerHelper. Its dispatch subtracts the wall time
 * since each item's last check and calls tick when an item is due, and tick counts repetitions and
 * calls the listener. The helper is per thread, so start and stop must run on the same thread, and
 * that thread needs a Looper for the Handler.
 */
package com.zenrevik.analytics.utils;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

public final class KWTimer {
	public static interface Listener {
		public void onTick(KWTimer timer);
	}
		
	public int interval;
	public int remaining = -1;
	public int elapsed;
	public boolean running;
	
	public Listener listener;

	public static class TimerHelper extends Handler {
		public static class TimingItem {
			public KWTimer   timer;
			public int       interval;
			public int       countdown;
			public long      lastTick;

			private TimingItem() {}
		}
		/**
		 * Timers added during dispatch go to pendingItems and are merged after the loop, because
		 * adding to activeItems while it is being iterated would throw.
		 */
		public ArrayList<TimingItem> activeItems = new ArrayList<TimingItem>();
		public ArrayList<TimingItem> pendingItems = new ArrayList<TimingItem>();
		public boolean               dispatching;
		public boolean               scheduled;
		/**
		 * Counts the items in both lists; polling goes on while it is above zero.
		 */
		public int                   pendingCount;
		public int                   idleCount;
		
		public static ThreadLocal<TimerHelper> helperHolder;
		
		static public TimerHelper getInstance() {
			if (TimerHelper.helperHolder == null)
				TimerHelper.helperHolder = new ThreadLocal<TimerHelper>();
			
			TimerHelper helper = TimerHelper.helperHolder.get();
			if (helper == null) {
				helper = new TimerHelper();
				TimerHelper.helperHolder.set(helper);
			}

			return helper;
		}
		public final void enqueue(final KWTimer timer) {
			setRunning(timer, true);
			
			TimingItem item = new TimingItem();
			item.timer = timer;
			item.interval = getInterval(timer);
			item.countdown = getInterval(timer);
			item.lastTick = System.currentTimeMillis();
			if (dispatching)
				pendingItems.add(item);
			else
				activeItems.add(item);
			pendingCount++;
			idleCount = 0;
			if (!scheduled) {
				scheduled = true;
				sendEmptyMessageDelayed(1001, 50);
			}
		}
		public final void dispatch() {
			dispatching = true;
			
			Iterator<TimingItem> iter = activeItems.iterator();
			while (iter.hasNext()) {
				TimingItem item = iter.next();

				long currentTicks = System.currentTimeMillis();
				item.countdown-= (currentTicks - item.lastTick);
				item.lastTick = currentTicks;
				// An item fires once its countdown is within 25 ms of zero, which is half the poll
				// period: with interval 100 it drops to about 50, then to about 0, fires, and is
				// reset to 100.
				if (item.countdown > 25)
					continue;
				
				item.countdown = item.interval;

				KWTimer timer = item.timer;
				if (timer != null)
					fire(timer);
				else {
					// A cancelled item is removed here only when its countdown next runs out.
					iter.remove();
					pendingCount--;
				}
			}
			if (pendingItems.size() > 0) {
				activeItems.addAll(pendingItems);
				pendingItems.clear();
			}
			
			dispatching = false;
		}
		public final void dequeue(final KWTimer timer) {
			setRunning(timer, false);
			
			// An active item is only marked, by clearing its timer, because tick can cancel during
			// dispatch's iteration; dispatch removes the item later.
			for (TimingItem item : activeItems)
				if (item.timer == timer) {
					item.timer = null;
					return;
				}
			
			for (TimingItem item : pendingItems)
				if (item.timer == timer) {
					pendingItems.remove(item); // could exists, but had been stopped
					pendingCount--;
					break;
				}
		}
		static public void schedule(final KWTimer timer) {
			TimerHelper.getInstance().enqueue(timer);
		}
		static public void cancel(final KWTimer timer) {
			TimerHelper.getInstance().dequeue(timer);
		}
		@Override                     
		public void handleMessage(Message msg) {
			if (msg.what == 1001) {
				dispatch();
						
				boolean hasItem = (pendingCount > 0);
				if (hasItem) {
					sendEmptyMessageDelayed(1001, 50);
				}
				else if (idleCount >= 200) {
					// After 200 idle polls, about 10 s, the helper stops polling and removes
					// itself from the thread, so the next schedule creates a new one.
					this.scheduled = false;
					this.activeItems.clear();
					TimerHelper.helperHolder.remove();
				}
				else {
					sendEmptyMessageDelayed(1001, 50);
					idleCount++;
				}
			}
		}
	};
	
	public KWTimer(Listener listener) {
		this.listener = listener;
		
		Thread.currentThread().getId();
	}
	public static boolean setRunning(KWTimer timer, boolean running) {
		return timer.running = running;
	}
	public static int getInterval(KWTimer timer) {
		return timer.interval;
	}
	public static void fire(KWTimer timer) {
		timer.tick();
	}
	public final void tick() {
		// Only a positive remaining count is decremented; at zero the timer is cancelled, but the
		// listener still runs for this tick. A count of -1 or 0 repeats until stop.
		if (remaining > 0) {
			if (--remaining == 0) {
				TimerHelper.cancel(this);
			}
		}
		elapsed++;
		
		Listener currentListener = listener;
		if (currentListener != null) {
			currentListener.onTick(this);
		}
	}
	public void startOnce(int interval) {
		start(interval, -1);
	}
	public void start(int interval, int repeatCount) {
		if (running)
			return;
		
		this.interval = interval;
		long currMs = System.currentTimeMillis();
		this.remaining = repeatCount;
		this.elapsed = 0;

		TimerHelper.schedule(this);
	}
	public void stop() {
		if (!running)
			return;

		TimerHelper.cancel(this);
	}
}
