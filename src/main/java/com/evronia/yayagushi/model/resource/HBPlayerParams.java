/*
 * Parcelable carrier for a chapter id, section number and pre-download flag. writeToParcel writes
 * id, section and isPreDownload in that order. The Parcel constructor reads them back in the same
 * order, and CREATOR uses it to rebuild instances.
 */
package com.evronia.yayagushi.model.resource;

import android.os.Parcel;
import android.os.Parcelable;

public class HBPlayerParams implements Parcelable {

    public static final Parcelable.Creator<HBPlayerParams> CREATOR = new Parcelable.Creator<HBPlayerParams>() {
        @Override
        public HBPlayerParams createFromParcel(Parcel source) {
            return new HBPlayerParams(source);
        }

        @Override
        public HBPlayerParams[] newArray(int size) {
            return new HBPlayerParams[size];
        }
    };
    private int section;
    /**
     * Kept as an int flag rather than a boolean, so it goes through writeInt and readInt.
     */
    private int isPreDownload;
    private long id;


    public HBPlayerParams(long id, int section, int isPreDownload) {
        this.id = id;
        this.section = section;
        this.isPreDownload = isPreDownload;
    }

    public long getId() {
        return id;
    }

    public int getIsPreDownload() {
        return isPreDownload;
    }

    public int getSection() {
        return section;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsPreDownload(int isPreDownload) {
        this.isPreDownload = isPreDownload;
    }

    public void setSection(int section) {
        this.section = section;
    }

    @Override
    public int describeContents() {
        // Zero means the contents hold no file descriptors.
        return 0;
    }

    /**
     * Reads must follow writeToParcel's order exactly: one long, then two ints. Swapping section
     * and isPreDownload on only one side would silently exchange their values, because both are
     * ints.
     */
    public HBPlayerParams(Parcel in) {
        id = in.readLong();
        section = in.readInt();
        isPreDownload = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(section);
        dest.writeInt(isPreDownload);
    }
}
