package com.ralbetec.babybus.android.videoplay.bean;

import com.ralbetec.babybus.base.video.bean.VideoDetailBean;

import java.util.List;

/**
 * An album's name and videos, as the album detail request answers it.
 */
public class VideoAlbumBean {
    private String Name;
    private List<VideoDetailBean> List;

    public String getName() {
        return Name;
    }

    public List<VideoDetailBean> getList() {
        return List;
    }

    public void setList(List<VideoDetailBean> list) {
        List = list;
    }
}
