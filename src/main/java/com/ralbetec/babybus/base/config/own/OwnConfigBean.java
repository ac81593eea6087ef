/*
 * Plain holder of the app's own config: two int flags plus the baby-book link, image and title,
 * read only through getters.
 */
package com.ralbetec.babybus.base.config.own;

/**
 * The app's own config (Index/GetConfig): player certificate check and the baby-book entry.
 */
public class OwnConfigBean {
    private int IsPlayerCheckHttpsCertificate;
    private int IsShowBabyBook;
    private String BabyBookUrl;
    private String BabyBookImg;
    private String BabyBookTitle;

    public int getIsPlayerCheckHttpsCertificate() { return IsPlayerCheckHttpsCertificate; }
    public int getIsShowBabyBook() { return IsShowBabyBook; }
    public String getBabyBookUrl() { return BabyBookUrl; }
    public String getBabyBookImg() { return BabyBookImg; }
    public String getBabyBookTitle() { return BabyBookTitle; }
}
