// Stand-in for Umeng share's ShareAction (not served): the board is a list dialog of the platforms;
// MORE goes to the system share sheet, any other platform reports that its app is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        platforms = list;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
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
                            // Without a board callback a tap does nothing here, whereas the
                            // library shares straight to the tapped platform.
                            boardListener.onclick(new SnsPlatform(platforms[which]), platforms[which]);
                        }
                    }
                })
                .setNegativeButton(config.cancel, null)
                .show();
    }

    public void share() {
        if (callback != null) callback.onStart(platform);
        if (platform == SHARE_MEDIA.MORE) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, media == null ? "" : media.title)
                    .putExtra(Intent.EXTRA_TEXT, media == null ? "" : media.url);
            activity.startActivity(Intent.createChooser(send, null));
            // onResult comes right after the chooser opens, before the user has picked or sent
            // anything, not when the share completes as in the library.
            if (callback != null) callback.onResult(platform);
        } else if (callback != null) {
            callback.onError(platform, new IllegalStateException(platform + " app is not installed"));
        }
    }
}
