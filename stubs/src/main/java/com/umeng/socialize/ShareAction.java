// Stand-in for Umeng share's ShareAction (not served): the board is a list dialog of the platforms;
// MORE goes to the system share sheet, any other platform reports that its app is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.c.b_2;
import com.umeng.socialize.media.g;
import com.umeng.socialize.shareboard.d;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private ShareBoardlistener boardListener;
    private b_2[] platforms = new b_2[0];
    private g media;
    private b_2 platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setDisplayList(b_2... list) {
        platforms = list;
        return this;
    }

    public ShareAction withMedia(g web) {
        media = web;
        return this;
    }

    public ShareAction setPlatform(b_2 platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void open(com.umeng.socialize.shareboard.b_2 config) {
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].name();
        }
        new AlertDialog.Builder(activity)
                .setTitle(config.title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (boardListener != null) {
                            boardListener.a(new d(platforms[which]), platforms[which]);
                        }
                    }
                })
                .setNegativeButton(config.cancel, null)
                .show();
    }

    public void share() {
        if (callback != null) callback.onStart(platform);
        if (platform == b_2.MORE) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, media == null ? "" : media.title)
                    .putExtra(Intent.EXTRA_TEXT, media == null ? "" : media.url);
            activity.startActivity(Intent.createChooser(send, null));
            if (callback != null) callback.onResult(platform);
        } else if (callback != null) {
            callback.onError(platform, new IllegalStateException(platform + " app is not installed"));
        }
    }
}
