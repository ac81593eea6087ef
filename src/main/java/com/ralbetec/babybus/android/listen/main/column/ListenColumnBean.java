/*
 * Plain data holder for one column entry with getters and setters. It implements Parcelable so
 * instances can be passed between Android components. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, because a parcel stores values by position, not by
 * name.
 */
package com.ralbetec.babybus.android.listen.main.column;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralbetec.babybus.core.mvp.BaseModel;

public class ListenColumnBean extends BaseModel implements Parcelable {
    public static final int COLUMN_AUDIO = 1;
    public static final int COLUMN_RECOMMEND = 1;

    private int ID;
    private String Name;
    private int IsMixture;
    private int IsRecommend;
    /**
     * A bean made with the no-argument constructor starts with an empty tag rather than null; one
     * rebuilt from a parcel gets back whatever string was written, including null.
     */
    private String tag = "";
    private int IsRedHint4First;
    private int Style;

    public ListenColumnBean() {
    }


    public int getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        IsRecommend = isRecommend;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getIsMixture() {
        return IsMixture;
    }

    public void setIsMixture(int IsMixture) {
        this.IsMixture = IsMixture;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getIsRedHint4First() {
        return IsRedHint4First;
    }

    public void setIsRedHint4First(int IsRedHint4First) {
        this.IsRedHint4First = IsRedHint4First;
    }

    public int getStyle() {
        return Style;
    }

    public void setStyle(int Style) {
        this.Style = Style;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here is ID, Name, IsMixture, IsRecommend, tag, IsRedHint4First, Style; the
        // Parcel constructor reads in exactly this order.
        dest.writeInt(this.ID);
        dest.writeString(this.Name);
        dest.writeInt(this.IsMixture);
        dest.writeInt(this.IsRecommend);
        dest.writeString(this.tag);
        dest.writeInt(this.IsRedHint4First);
        dest.writeInt(this.Style);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Adding, removing or reordering a
     * field on only one side shifts every later value into the wrong field.
     */
    protected ListenColumnBean(Parcel in) {
        this.ID = in.readInt();
        this.Name = in.readString();
        this.IsMixture = in.readInt();
        this.IsRecommend = in.readInt();
        this.tag = in.readString();
        this.IsRedHint4First = in.readInt();
        this.Style = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild beans and arrays of beans from a
     * parcel.
     */
    public static final Parcelable.Creator<ListenColumnBean> CREATOR = new Parcelable.Creator<ListenColumnBean>() {
        @Override
        public ListenColumnBean createFromParcel(Parcel source) {
            return new ListenColumnBean(source);
        }

        @Override
        public ListenColumnBean[] newArray(int size) {
            return new ListenColumnBean[size];
        }
    };
}
