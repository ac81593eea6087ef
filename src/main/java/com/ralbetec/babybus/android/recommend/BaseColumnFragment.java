/*
 * Base for column-page fragments: initView reads the ColumnBean passed under "column-bean" in the
 * arguments, falls back to an empty ColumnBean, and only then calls initContent, so subclasses see
 * a non-null bean through getColumnBean. Two helpers fill a Bundle of playback extras and route to
 * "/videoplay/main". openAlbumVideo also records an analytics click and may set a blue-filter
 * flag, while openVideoPlay sends no tag, sequence number or video id.
 */
package com.ralbetec.babybus.android.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralbetec.babybus.android.recommend.column.ColumnBean;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.util.PlayerControl;

public abstract class BaseColumnFragment<P extends IPresenter<V>, V extends MvpView> extends BaseFragment<P, V> {
    /**
     * Null until initView runs and never null afterwards, because initView substitutes an empty
     * bean.
     */
    private ColumnBean columnBean;

    /**
     * Returns null if called before initView, for example from a constructor or an early lifecycle
     * hook.
     */
    public ColumnBean getColumnBean() {
        return columnBean;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // A fragment created without arguments, or with arguments that lack the key, ends up with
        // a default bean instead of a null one.
        Bundle bundle = getArguments();
        if (bundle != null) {
            columnBean = bundle.getParcelable("column-bean");
        }
        if (columnBean == null) {
            columnBean = new ColumnBean();
        }

        // Must stay after the bean is resolved, since subclass setup reads getColumnBean.
        initContent(view, savedInstanceState);
    }

    protected abstract void initContent(View view, Bundle savedInstanceState);

    /**
     * 打开视频播放界面
     *
     * @param page      页面标识
     * @param tag       统计标签
     * @param columnId  栏目id
     * @param topicId   专题id
     * @param albumName 专辑名称
     * @param no        序号
     * @param videoId   视频id
     */
    protected void openAlbumVideo(String page, String tag, int columnId, int topicId, String albumName, int no, int videoId) {
        // The click is logged before navigation, with the caller's tag as the label, so it is
        // recorded even if routing does nothing.
        Analytics.getInstance().recordEvent(mActivity, ResUtils.getString(R.string.recommend_analyse_album_click), "home_page", tag);
        // 16 is only an initial capacity hint for the extras map.
        Bundle bundle = new Bundle(16);
        bundle.putString("page", page);
        bundle.putBoolean("is_off_line_page", false);
        bundle.putString("tag", tag);
        bundle.putInt("column_id", columnId);
        bundle.putInt("topic_id", topicId);
        bundle.putString("album_name", albumName);

        // The flag is set only for non-empty album names that contain the fixed marker substring.
        // The toast appears only when the blue-filter setting is off, but the flag is put either
        // way.
        if (!TextUtils.isEmpty(albumName) && albumName.contains("哄睡")) {
            bundle.putBoolean("blue_filter", true);

            if (!SettingManager.getInstance().isBlueFilter()) {
                PlayerControl.showToast(mActivity, "防蓝光模式，帮助更好睡眠", 1);
            }
        }

        bundle.putInt("no", no);
        bundle.putInt("video_id", videoId);
        bundle.putBoolean("can_play_next", false);

        RouteNavigator.getInstance().build("/videoplay/main").with(bundle).navigation();
    }

    /**
     * Same route as openAlbumVideo but with no analytics event and no tag, "no" or "video_id"
     * extras, so the receiver falls back to its own defaults for those.
     */
    protected void openVideoPlay(String page, int columnId, int topicId, String albumName) {
        Bundle bundle = new Bundle(16);
        bundle.putString("page", page);
        bundle.putBoolean("is_off_line_page", false);
        bundle.putInt("topic_id", topicId);
        bundle.putInt("column_id", columnId);
        bundle.putString("album_name", albumName);
        bundle.putBoolean("can_play_next", false);

        RouteNavigator.getInstance().build("/videoplay/main").with(bundle).navigation();
    }
}
