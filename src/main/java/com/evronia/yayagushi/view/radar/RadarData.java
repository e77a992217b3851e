/*
 * Holds one title and value pair, set once in the constructor. No range is checked here, so a
 * value above the max value is kept unchanged.
 */
package com.evronia.yayagushi.view.radar;

/**
 * One axis of RadarView: its title and its value, which RadarView divides by its max value (100
 * unless set).
 */
public class RadarData {
    private String title;
    private double percentage;

    public RadarData(String title, double percentage) {
        this.title = title;
        this.percentage = percentage;
    }

    public String getTitle() {
        return title;
    }

    public double getPercentage() {
        return percentage;
    }
}
