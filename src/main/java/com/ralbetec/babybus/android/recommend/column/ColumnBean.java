/*
 * Gson fills the fields from JSON, and Parcelable lets a column travel in a Bundle or Intent.
 * writeToParcel and the Parcel constructor must write and read the same six fields in the same
 * order.
 */
package com.ralbetec.babybus.android.recommend.column;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralbetec.babybus.core.mvp.BaseModel;

/**
 * One video-home column from Index/GetColumnList. Gson maps the PascalCase JSON keys to the fields.
 */
public class ColumnBean extends BaseModel implements Parcelable {
    private int ID;
    private String Name;
    private int IsRecommend;
    private int Style;
    private int IsRedHint4First;
    private int IsAudioColumn;

    /**
     * An empty constructor, for building a bean before its fields are filled.
     */
    public ColumnBean() {
    }

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public int getIsRecommend() {
        return IsRecommend;
    }

    public int getStyle() {
        return Style;
    }

    public int getIsRedHint4First() {
        return IsRedHint4First;
    }

    public int getIsAudioColumn() {
        return IsAudioColumn;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is ID, Name, then the four ints. A new field must go at the same place in the
        // Parcel constructor, or every later value is read into the wrong field.
        dest.writeInt(this.ID);
        dest.writeString(this.Name);
        dest.writeInt(this.IsRecommend);
        dest.writeInt(this.Style);
        dest.writeInt(this.IsRedHint4First);
        dest.writeInt(this.IsAudioColumn);
    }

    protected ColumnBean(Parcel in) {
        this.ID = in.readInt();
        this.Name = in.readString();
        this.IsRecommend = in.readInt();
        this.Style = in.readInt();
        this.IsRedHint4First = in.readInt();
        this.IsAudioColumn = in.readInt();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild beans and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ColumnBean> CREATOR = new Parcelable.Creator<ColumnBean>() {
        @Override
        public ColumnBean createFromParcel(Parcel source) {
            return new ColumnBean(source);
        }

        @Override
        public ColumnBean[] newArray(int size) {
            return new ColumnBean[size];
        }
    };
}
