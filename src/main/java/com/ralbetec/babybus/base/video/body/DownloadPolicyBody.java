package com.ralbetec.babybus.base.video.body;

/** Body of the download-policy request. */
public class DownloadPolicyBody {
    private int tdownCategoryID;

    public DownloadPolicyBody(int tdownCategoryID) {
        this.tdownCategoryID = tdownCategoryID;
    }
}
