/*
 * Serializable timer setting whose int mode picks a state, checked by the three is-methods: 0 is
 * closed, 1 is section and 2 is timed. The time field counts minutes, and getMillisecond turns it
 * into an absolute deadline from the current clock.
 */
package com.evronia.yayagushi.model.setting;

import java.io.Serializable;

public class TimeModel implements Serializable {
    private static final long serialVersionUID = 2316818548011230402L;

    public long time;
    public int mode;
    public String text;
    public long stopTime;

    public TimeModel(int mode, long time) {
        this.mode = mode;
        this.time = time;
    }

    public TimeModel(int mode, long time, String text) {
        this.mode = mode;
        this.time = time;
        this.text = text;
    }

    public TimeModel(int mode, long time, long stopTime) {
        this.mode = mode;
        this.time = time;
        this.stopTime = stopTime;
    }

    public TimeModel(int mode, long time, long stopTime, String text) {
        this.mode = mode;
        this.time = time;
        this.stopTime = stopTime;
        this.text = text;
    }

    /**
     * Adds time minutes to the current clock; for example, time 15 gives now plus 15 × 60 × 1000 =
     * 900000 ms.
     */
    public long getMillisecond() {
        return System.currentTimeMillis() + time * 60 * 1000;
    }

    public long getStopTime() {
        return stopTime;
    }

    public boolean isClose() {
        return mode == 0;
    }

    public boolean isSectionModel() {
        return mode == 1;
    }

    public boolean isTimeModel() {
        return mode == 2;
    }

    /**
     * Sets mode to 0, so isClose then returns true; text is left as it was.
     */
    public void reset() {
        this.time = 0;
        this.mode = 0;
        this.stopTime = 0;
    }
}
