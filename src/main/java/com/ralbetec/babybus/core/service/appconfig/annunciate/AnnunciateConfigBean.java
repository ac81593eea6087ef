package com.ralbetec.babybus.core.service.appconfig.annunciate;

import java.io.Serializable;

/**
 * A notice to the users; VerID grows with each new notice.
 */
public class AnnunciateConfigBean implements Serializable {
    private int VerID;
    private String AnnunciateTitle;
    private String AnnunciateContent;

    public int getVerID() {
        return VerID;
    }

    public String getAnnunciateTitle() {
        return AnnunciateTitle;
    }

    public String getAnnunciateContent() {
        return AnnunciateContent;
    }
}
