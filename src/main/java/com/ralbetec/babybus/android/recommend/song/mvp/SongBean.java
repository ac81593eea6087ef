/*
 * Carries one row of the song list response; field names match the response keys, and getItemType
 * lets a multi-type adapter pick the row layout.
 */
package com.ralbetec.babybus.android.recommend.song.mvp;

import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.adapter.entity.MultiItemEntity;
import com.ralbetec.babybus.core.mvp.BaseModel;

/**
 * One row of a song column: 1 a song, 2 an image, 3 a divider.
 */
public class SongBean extends BaseModel implements MultiItemEntity {
    private int ItemType;
    private int ID;
    private int TopicID;
    private int No;
    private String Img;
    private String Name;
    private String AlbumName;
    /**
     * Transient, so Gson neither reads nor writes it: it starts null on every parsed row and is
     * filled locally through setState.
     */
    private transient DownloadState state;

    @Override
    public int getItemType() {
        return ItemType;
    }

    public int getID() {
        return ID;
    }

    public int getTopicID() {
        return TopicID;
    }

    public int getNo() {
        return No;
    }

    public String getImg() {
        return Img;
    }

    public String getName() {
        return Name;
    }

    public String getAlbumName() {
        return AlbumName;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }
}
