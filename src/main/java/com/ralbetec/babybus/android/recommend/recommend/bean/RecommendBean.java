/*
 * Gson fills the PascalCase fields, and most of them are read only through getters. Only ItemType,
 * the self-media module, the notice and the two transient fields have setters; these are what
 * local code sets on a row, as RecommendPresenter does for its notice row of type 8. Rows can nest
 * through RecommendBeanList.
 */
package com.ralbetec.babybus.android.recommend.recommend.bean;

import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.adapter.entity.MultiItemEntity;
import com.ralbetec.babybus.core.mvp.BaseModel;
import com.ralbetec.babybus.core.service.appconfig.annunciate.AnnunciateConfigBean;

import java.util.List;

/**
 * One row of the recommend page; ItemType picks the row layout in RecommendAdapter.
 */
public class RecommendBean extends BaseModel implements MultiItemEntity {
    /**
     * ItemType stays 0 for a row whose JSON has no ItemType key.
     */
    private int ItemType;
    private int ID;
    private int ColumnID;
    private int TopicID;
    private int TargetType;
    private int No;
    private int MediaID;
    private int HasMore;
    private int Flag;
    private int ImgType;
    private int MediaType;
    private String Extra;
    private String Name;
    private String AlbumName;
    private String Img;
    private String Url;
    private String SerialInfo;
    private boolean UIChange;
    /**
     * Child rows use this same class, so each one carries its own item type and fields.
     */
    private List<RecommendBean> RecommendBeanList;
    private RecommendModule RecommendSelfMediaBean;
    private AnnunciateConfigBean AnnunciateConfigBean;
    /**
     * transient, so Gson neither reads nor writes these two fields. A row rebuilt from JSON, a
     * cached reply included, has no download state or ad until code sets them.
     */
    private transient DownloadState state;
    private transient AdBean adBean;

    /**
     * MultiItemEntity requires this method, and RecommendAdapter picks the row layout from its
     * value.
     */
    @Override
    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public AdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(AdBean adBean) {
        this.adBean = adBean;
    }

    public RecommendModule getRecommendSelfMediaBean() {
        return RecommendSelfMediaBean;
    }

    public void setRecommendSelfMediaBean(RecommendModule recommendSelfMediaBean) {
        RecommendSelfMediaBean = recommendSelfMediaBean;
    }

    public AnnunciateConfigBean getAnnunciateConfigBean() {
        return AnnunciateConfigBean;
    }

    /**
     * The field shares its type's name; inside this class the bare name refers to the field.
     */
    public void setAnnunciateConfigBean(AnnunciateConfigBean annunciateConfigBean) {
        AnnunciateConfigBean = annunciateConfigBean;
    }

    public int getID() {
        return ID;
    }

    public int getColumnID() {
        return ColumnID;
    }

    public int getTopicID() {
        return TopicID;
    }

    public int getTargetType() {
        return TargetType;
    }

    public int getNo() {
        return No;
    }

    public int getMediaID() {
        return MediaID;
    }

    public int getHasMore() {
        return HasMore;
    }

    public int getFlag() {
        return Flag;
    }

    public int getImgType() {
        return ImgType;
    }

    public int getMediaType() {
        return MediaType;
    }

    public String getExtra() {
        return Extra;
    }

    public String getName() {
        return Name;
    }

    public String getAlbumName() {
        return AlbumName;
    }

    public String getImg() {
        return Img;
    }

    public String getUrl() {
        return Url;
    }

    public String getSerialInfo() {
        return SerialInfo;
    }

    public boolean isUIChange() {
        return UIChange;
    }

    public List<RecommendBean> getRecommendBeanList() {
        return RecommendBeanList;
    }
}
