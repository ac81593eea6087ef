/*
 * Plain mutable holder for one recommended entry, with a getter and setter for each field and no
 * other logic. It implements MultiItemEntity, so a multi-type list adapter reads getItemType to
 * choose the row layout. Until a setter runs, the int fields are 0, the strings are null and
 * selected is false.
 */
package com.ralbetec.babybus.android.listen.main;

import com.ralbetec.babybus.core.adapter.entity.MultiItemEntity;

public class ListenTopRecommendItem implements MultiItemEntity {

    private int id;

    private String name;

    private int type;

    private String img;

    private String desc;

    private String url;

    private int videoCount;

    private String cover;

    /**
     * Only changed through setSelected; nothing here toggles it or clears it on other items.
     */
    private boolean selected;

    private String title;

    /**
     * Separate from type: getItemType reports this field, and the two are never synced, so
     * changing type does not change the row layout.
     */
    private int itemType;

    private String tag;

    private int count;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVideoCount() {
        return this.videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns whatever setItemType stored, or 0 if it was never called.
     */
    @Override
    public int getItemType() {
        return this.itemType;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
