package com.ralbetec.babybus.android.recommend.recommend.bean;

import com.ralbetec.babybus.core.mvp.BaseModel;
import com.ralbetec.babybus.core.service.appconfig.annunciate.AnnunciateConfigBean;

import java.util.List;

/**
 * Index/GetBriefRecommendPage: the rows, the second ad's slot (-1 for none), the self-media app
 * that ad rows carry, the current notice and the exit recommendation.
 */
public class RecommendServerBean extends BaseModel {
    private List<RecommendBean> RecommendList;
    private int AdPosition = -1;
    private RecommendModule SelfMedia;
    private AnnunciateConfigBean AnnunciateConfig;
    private RecommendModule ExitRecomm;

    public List<RecommendBean> getRecommendList() {
        return RecommendList;
    }

    public int getAdPosition() {
        return AdPosition;
    }

    public RecommendModule getSelfMedia() {
        return SelfMedia;
    }

    public AnnunciateConfigBean getAnnunciateConfig() {
        return AnnunciateConfig;
    }

    public RecommendModule getExitRecomm() {
        return ExitRecomm;
    }
}
