/*
 * Request body for the column-detail call, carrying a column id, a page index and a page size. The
 * one-argument constructor leaves both page fields at 0.
 */
package com.ralbetec.babybus.android.listen.main.album;

import com.ralbetec.babybus.core.mvp.BaseModel;

public class ListenAlbumBody extends BaseModel {

    private int columnID;

    private int pageIndex;

    private int pageSize;

    public ListenAlbumBody(int columnID, int pageIndex, int pageSize) {
        this.columnID = columnID;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public ListenAlbumBody(int columnID) {
        this.columnID = columnID;
    }
}
