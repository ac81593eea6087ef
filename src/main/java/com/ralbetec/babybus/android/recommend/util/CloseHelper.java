/*
 * Offers a one-item popup ("关闭", close) on a row and records closed module ids as true flags in
 * the RecommendClosed preferences, keyed by id as text. Picking the item only runs the caller's
 * listener; recording the module is a separate markClosed call.
 */
package com.ralbetec.babybus.android.recommend.util;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.util.SharedPrefs;

/**
 * The close menu of closable recommend rows, and the record of which modules were closed.
 */
public class CloseHelper {

    public static void showCloseMenu(final View anchor, final View.OnClickListener onClose) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        menu.getMenu().add("关闭");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onClose.onClick(anchor);
                return true;
            }
        });
        menu.show();
    }

    public static void markClosed(int moduleId) {
        new SharedPrefs(CoreApp.getContext(), "RecommendClosed").putBoolean(moduleId + "", true);
    }
}
