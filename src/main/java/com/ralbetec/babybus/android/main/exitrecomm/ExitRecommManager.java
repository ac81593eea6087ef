package com.ralbetec.babybus.android.main.exitrecomm;

import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendModule;

/**
 * Keeps the exit recommendation fetched at start-up; a failed fetch keeps the last one.
 */
public class ExitRecommManager {
    private static final ExitRecommManager instance = new ExitRecommManager();
    private volatile RecommendModule exitRecomm;
    private volatile boolean loadFailed;

    public static ExitRecommManager getInstance() {
        return instance;
    }

    public void setExitRecomm(RecommendModule exitRecomm) {
        this.exitRecomm = exitRecomm;
        loadFailed = false;
    }

    public void handleLoadFailure() {
        loadFailed = true;
    }
}
