/*
 * A process-wide counter that hands out increasing ints, uses double-checked locking on a volatile
 * instance, and saves to preferences under "current_sequence" only every 100 values. Loading jumps
 * 100 past the stored value, so numbers issued after a restart skip any that were handed out but
 * never saved.
 */
package com.evronia.yayagushi.statistics.apitrack;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.utils.PreferencesUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class SequenceFactory {
    public AtomicInteger sequence;
    public static volatile SequenceFactory instance;

    public SequenceFactory() {
        sequence = new AtomicInteger(0);
        loadSequence();
    }

    public static SequenceFactory getInstance() {
        if (instance == null) {
            synchronized (SequenceFactory.class) {
                if (instance == null) {
                    instance = new SequenceFactory();
                }
            }
        }
        return instance;
    }

    public synchronized int nextSequence() {
        int result = sequence.incrementAndGet();
        // Example: 200 is saved, then 201 to 250 are issued and the process dies. On restart, load
        // starts from 300, so the next value is 301 and none repeat.
        if (result % 100 == 0) {
            saveSequence(result);
        }

        return result;
    }

    public final void loadSequence() {
        int cachedSequence = PreferencesUtil.getInstance(MainApplication.getInstance().getApplicationContext()).getInt("current_sequence", -1);
        // -1 is the default, returned when the key has never been written.
        if (cachedSequence < 0) {
            sequence.set(0);
            PreferencesUtil.getInstance(MainApplication.getInstance().getApplicationContext()).putInt3("current_sequence", 0);
        } else {
            cachedSequence += 100;
            // The bumped value is written back at once, so another restart before 100 more calls
            // jumps a further 100.
            PreferencesUtil.getInstance(MainApplication.getInstance().getApplicationContext()).putInt3("current_sequence", cachedSequence);
            sequence.set(cachedSequence);
        }
    }

    public void resetSequence() {
        sequence.set(0);
        PreferencesUtil.getInstance(MainApplication.getInstance().getApplicationContext()).putInt3("current_sequence", 0);
    }

    public final void saveSequence(int value) {
        PreferencesUtil.getInstance(MainApplication.getInstance().getApplicationContext()).putInt3("current_sequence", value);
    }
}
