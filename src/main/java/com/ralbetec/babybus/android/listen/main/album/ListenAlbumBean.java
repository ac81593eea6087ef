/*
 * Holds one album of a column as the album request returns it. The flag fields are ints that the
 * adapter treats as set only when equal to 1. equals and hashCode cover every field, and the
 * fragment uses them to skip albums it already lists when a later page arrives. itemType is local
 * to the list and picks the row layout.
 */
package com.ralbetec.babybus.android.listen.main.album;

import com.ralbetec.babybus.core.adapter.entity.MultiItemEntity;
import com.ralbetec.babybus.core.mvp.BaseModel;

import java.util.Objects;

public class ListenAlbumBean extends BaseModel implements MultiItemEntity {

    /**
     * Equal to itemType's default, so a bean whose itemType is never set still renders as an album
     * row.
     */
    public static final int TYPE_ITEM = 0;

    private int ID;

    private int Type;

    private String Img;

    private int ImgType;

    private String Name;

    private String Desc;

    private int VideoCount;

    /**
     * Compared against 1 by the adapter to choose between the finished and still-updating text;
     * other values count as unfinished.
     */
    private int IsComplete;

    private int IsNew;

    private int IsHot;

    private int IsRecommend;

    /**
     * The only field not named in Pascal case; it is set by the app rather than read from the
     * album data, and it still takes part in equals.
     */
    private int itemType = 0;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public int getID() {
        return this.ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getType() {
        return this.Type;
    }

    public void setType(int type) {
        this.Type = type;
    }

    public String getImg() {
        return this.Img;
    }

    public void setImg(String img) {
        this.Img = img;
    }

    public int getImgType() {
        return this.ImgType;
    }

    public void setImgType(int imgType) {
        this.ImgType = imgType;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getDesc() {
        return this.Desc;
    }

    public void setDesc(String desc) {
        this.Desc = desc;
    }

    public int getVideoCount() {
        return this.VideoCount;
    }

    public void setVideoCount(int videoCount) {
        this.VideoCount = videoCount;
    }

    public int getIsComplete() {
        return this.IsComplete;
    }

    public void setIsComplete(int isComplete) {
        this.IsComplete = isComplete;
    }

    public int getIsNew() {
        return this.IsNew;
    }

    public void setIsNew(int isNew) {
        this.IsNew = isNew;
    }

    public int getIsHot() {
        return this.IsHot;
    }

    public void setIsHot(int isHot) {
        this.IsHot = isHot;
    }

    public int getIsRecommend() {
        return this.IsRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.IsRecommend = isRecommend;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing classes rather than using instanceof means a subclass instance is never equal
        // to a plain bean, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ListenAlbumBean that = (ListenAlbumBean) o;
        // Every field must match, so two beans with ID 7 whose VideoCount differs, 12 against 13,
        // are unequal and the fragment's contains check keeps both.
        return this.ID == that.ID && this.Type == that.Type && this.ImgType == that.ImgType && this.VideoCount == that.VideoCount && this.IsComplete == that.IsComplete && this.itemType == that.itemType && this.IsNew == that.IsNew && this.IsHot == that.IsHot && this.IsRecommend == that.IsRecommend && Objects.equals(this.Img, that.Img) && Objects.equals(this.Name, that.Name) && Objects.equals(this.Desc, that.Desc);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal beans always hash alike.
        return Objects.hash(Integer.valueOf(this.ID), Integer.valueOf(this.Type), this.Img, Integer.valueOf(this.ImgType), this.Name, this.Desc, Integer.valueOf(this.VideoCount), Integer.valueOf(this.IsComplete), Integer.valueOf(this.itemType), Integer.valueOf(this.IsNew), Integer.valueOf(this.IsHot), Integer.valueOf(this.IsRecommend));
    }
}
