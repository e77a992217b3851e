/*
 * Holds a download's progress and total counts plus an enabled flag, and turns the ratio into
 * percentages. Instances can cross Android process or component boundaries as a Parcelable:
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.evronia.yayagushi.download.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.NumberFormat;

public class DownloadStatus implements Parcelable {
    /**
     * Parcelable requires this static CREATOR; it rebuilds instances through the protected Parcel
     * constructor.
     */
    public final static Creator<DownloadStatus> CREATOR = new Creator<DownloadStatus>() {
        @Override
        public DownloadStatus createFromParcel(Parcel source) {
            return new DownloadStatus(source);
        }

        @Override
        public DownloadStatus[] newArray(int size) {
            return new DownloadStatus[size];
        }
    };
    public boolean enabled = false;
    private long total;
    private long progress;

    public DownloadStatus() {

    }

    public DownloadStatus(long progress, long total) {
        this.progress = progress;
        this.total = total;
    }

    protected DownloadStatus(Parcel in) {
        // The read order of the byte flag, then total, then progress must match writeToParcel
        // exactly, or the values come back swapped.
        this.enabled = in.readByte() != 0;
        this.total = in.readLong();
        this.progress = in.readLong();
    }

    /**
     * 获取总大小
     */
    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * 获取当前进度
     */
    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    /**
     * 获取百分比文本
     */
    public String getPercentText() {
        // A total of zero or less gives 0 instead of dividing by zero. For example, 250 of 1000
        // gives 0.25, which the locale percent style shows as "25%".
        double percent = total > 0 ? ((double) progress / total) : 0;
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(0);
        return nf.format(percent);
    }

    /**
     * 获取百分比（整型）
     */
    public long getPercent() {
        // The value is truncated, not rounded: 999 of 1000 gives 99, while getPercentText rounds
        // the same ratio to whole percent and shows "100%".
        return (long)((total > 0 ? ((float) progress / total) : 0) * 100);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeLong(this.total);
        dest.writeLong(this.progress);
    }
}
