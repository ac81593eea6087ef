/*
 * Holds one row of the recommend list in a single shape shared by all five row kinds. itemType
 * chooses the layout and grid span, and the other fields are filled only as that kind needs.
 * getItemType is the value the multi-type adapter reads to pick a layout. The presenter fills only
 * the image, image type and album id for top and elite rows, and adds the name for subject rows.
 * It fills id, name, more flag and Type for title rows, and album name, serial info and flag for
 * category rows.
 */
package com.ralbetec.babybus.android.listen.main.recommend;

import com.ralbetec.babybus.core.adapter.entity.MultiItemEntity;
import com.ralbetec.babybus.core.mvp.BaseModel;

public class ListenRecommendBean extends BaseModel implements MultiItemEntity {

    public static final int TYPE_RECOMMEND = 0;//顶部推荐
    public static final int TYPE_SUBJECT = 1;//场景
    public static final int TYPE_TITLE = 2;//title
    public static final int TYPE_ELITE = 3;//精选
    public static final int TYPE_CATE = 4;//栏目

    /**
     * Defaults to the top-recommend type, so a bean whose type is never set is laid out as a
     * full-width banner.
     */
    private int itemType = TYPE_RECOMMEND;//类型

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Sent with ID and Name to module detail navigation when a title's more link is tapped.
     */
    private int Type;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    private int ID;
    private String Name;
    /**
     * A value of 1 shows the title row's more link, and any other value hides it.
     */
    private int HasMore;


    private int AlbumID;
    private String Img;
    private int ImgType;
    private String AlbumName;
    private String SerialInfo;
    /**
     * Category badge code: 1, 2 and 3 each pick a badge drawable, while 0 and any other value show
     * none.
     */
    private int Flag;
    private int topRecommendPosition;
    /**
     * Label sent to analytics on item click; elite title rows keep it null.
     */
    private String umengPostInfo;
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getHasMore() {
        return HasMore;
    }

    public void setHasMore(int hasMore) {
        HasMore = hasMore;
    }

    public int getAlbumID() {
        return AlbumID;
    }

    public void setAlbumID(int albumID) {
        AlbumID = albumID;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public int getImgType() {
        return ImgType;
    }

    public void setImgType(int imgType) {
        ImgType = imgType;
    }

    public String getAlbumName() {
        return AlbumName;
    }

    public void setAlbumName(String albumName) {
        AlbumName = albumName;
    }

    public String getSerialInfo() {
        return SerialInfo;
    }

    public void setSerialInfo(String serialInfo) {
        SerialInfo = serialInfo;
    }

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    public String getUmengPostInfo() {
        return umengPostInfo;
    }

    public void setUmengPostInfo(String umengPostInfo) {
        this.umengPostInfo = umengPostInfo;
    }

    public int getTopRecommendPosition() {
        return topRecommendPosition;
    }

    public void setTopRecommendPosition(int topRecommendPosition) {
        this.topRecommendPosition = topRecommendPosition;
    }
}
