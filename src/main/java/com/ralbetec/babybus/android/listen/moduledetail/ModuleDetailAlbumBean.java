/*
 * Holds one album row of a module detail page. The adapter reads the cover URL, names and update
 * text from it, and the item click handler reads the id and image.
 */
package com.ralbetec.babybus.android.listen.moduledetail;

public class ModuleDetailAlbumBean {

    /**
     * May be null; the click handler sends an empty string in its place.
     */
    private String albumImg;
    /**
     * Sent as album_id to the album detail route when the row is tapped.
     */
    private int albumId;
    private String albumName;
    private String albumSecondName;
    private int index;
    private String updateText;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumImg() {
        return albumImg;
    }

    public void setAlbumImg(String albumImg) {
        this.albumImg = albumImg;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumSecondName() {
        return albumSecondName;
    }

    public void setAlbumSecondName(String albumSecondName) {
        this.albumSecondName = albumSecondName;
    }

    public String getUpdateText() {
        return updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }
}
