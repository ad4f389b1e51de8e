/*
 * Holds the outcome of a focus session as four longs and implements Parcelable so it can travel as
 * an Intent extra, as Router.toFocusResult sends it. The parcel constructor reads the fields in
 * the same order that writeToParcel writes them.
 */
package com.pd.clock.orm.entity.module_focus;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class FocusResultEntity implements Parcelable {
    public long startTs;
    public long endTs;
    public long secs;
    public long pauseSecs;

    public FocusResultEntity() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; since every field is a long, swapping
     * two reads would silently swap their values.
     */
    protected FocusResultEntity(Parcel in) {
        startTs = in.readLong();
        endTs = in.readLong();
        secs = in.readLong();
        pauseSecs = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTs);
        dest.writeLong(endTs);
        dest.writeLong(secs);
        dest.writeLong(pauseSecs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<FocusResultEntity> CREATOR = new Creator<FocusResultEntity>() {
        @Override
        public FocusResultEntity createFromParcel(Parcel in) {
            return new FocusResultEntity(in);
        }

        @Override
        public FocusResultEntity[] newArray(int size) {
            return new FocusResultEntity[size];
        }
    };

    @NonNull
    @Override
    public String toString() {
        return "FocusResultEntity{" +
                "startTs=" + startTs +
                ", endTs=" + endTs +
                ", secs=" + secs +
                ", pauseSecs=" + pauseSecs +
                '}';
    }
}
