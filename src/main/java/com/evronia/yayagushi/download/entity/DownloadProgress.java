/*
 * Holds download progress as downloaded bytes, total bytes and a finished flag, and can be passed
 * through a Parcel. getPercent derives an integer percentage from the two sizes, and
 * getPercentText appends a "%" sign. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.evronia.yayagushi.download.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadProgress implements Parcelable {

    public long downloadedSize;
    public long totalSize;
    /**
     * Both constructors start this as false, and nothing in the class sets it to true except a
     * value read from a Parcel.
     */
    public boolean finished;

    public DownloadProgress() {
        this.finished = false;
    }

    public DownloadProgress(long downloadedSize, long totalSize) {
        this.finished = false;
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Returns 0 when either size is 0 or less, and 100 once downloadedSize reaches or passes
     * totalSize. Otherwise the percentage is truncated: 512 of 2048 gives 51200 / 2048.0 = 25, and
     * 2047 of 2048 gives 99.95, which becomes 99.
     */
    public int getPercent() {
        return totalSize > 0 && downloadedSize > 0 ? (totalSize > downloadedSize ? (int) ((downloadedSize * 100 / (float) totalSize)) : 100) : 0;
    }

    public String getPercentText() {
        int per = getPercent();
        return per + "%";
    }

    public static final Creator<DownloadProgress> CREATOR = new Creator<DownloadProgress>() {
        @Override
        public DownloadProgress createFromParcel(Parcel parcel) {
            return new DownloadProgress(parcel);
        }

        @Override
        public DownloadProgress[] newArray(int size) {
            return new DownloadProgress[size];
        }
    };

    /**
     * The read order finished, totalSize, downloadedSize must match writeToParcel. Reading the
     * sizes in the other order would swap them.
     */
    public DownloadProgress(Parcel in) {
        finished = in.readByte() != 0x00;
        totalSize = in.readLong();
        downloadedSize = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 or 0, which the Parcel constructor turns back by
        // comparing with 0.
        dest.writeByte((byte) (finished ? 0x01 : 0x00));
        dest.writeLong(totalSize);
        dest.writeLong(downloadedSize);
    }
}
