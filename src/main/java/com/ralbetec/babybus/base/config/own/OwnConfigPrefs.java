/*
 * Stores the server's own-config values in the "sp_own_config" preference file through one shared,
 * lazily built instance. saveConfig is the entry point: it converts a fetched bean and calls each
 * setter in turn.
 */
package com.ralbetec.babybus.base.config.own;

import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.util.SharedPrefs;

public class OwnConfigPrefs {
    private SharedPrefs prefs;
    private static OwnConfigPrefs instance;

    private OwnConfigPrefs() {
        if (prefs == null) {
            prefs = new SharedPrefs(CoreApp.getContext(), "sp_own_config");
        }
    }

    /**
     * Double-checked locking builds the instance on first use, so every caller writes through the
     * same SharedPrefs object.
     */
    public static OwnConfigPrefs getInstance() {
        if (instance == null) {
            synchronized (OwnConfigPrefs.class) {
                if (instance == null) {
                    instance = new OwnConfigPrefs();
                }
            }
        }
        return instance;
    }


    public void setPlayerCheckHttpsCertificate(boolean isCheckHttpsCertificate) {
        prefs.putBoolean("is_player_check_https_certificate", isCheckHttpsCertificate);
    }

    public void setShowBabyBook(boolean isShow) {
        prefs.putBoolean("is_show_baby_book", isShow);
    }

    public void setBabyBookUrl(String url) {
        prefs.putString("show_baby_book_url", url);
    }

    public void setBabyBookTitle(String title) {
        prefs.putString("show_baby_book_title", title);
    }

    public void setBabyBookImage(String image) {
        prefs.putString("show_baby_book_image", image);
    }

    /**
     * A null bean leaves every stored value unchanged. Integer flags become true only when they
     * equal exactly 1, so 0 or 2 both store false. Strings are stored as given.
     */
    public void saveConfig(OwnConfigBean bean) {
       if (null != bean) {
           setPlayerCheckHttpsCertificate(bean.getIsPlayerCheckHttpsCertificate()==1);
           setShowBabyBook(bean.getIsShowBabyBook()==1);
           setBabyBookUrl(bean.getBabyBookUrl());
           setBabyBookImage(bean.getBabyBookImg());
           setBabyBookTitle(bean.getBabyBookTitle());
       }
    }
}
