/*
 * Shows the cached audios that AudioCacheProvider returns and lets the user play one or, in edit
 * mode, select items to delete or import as downloads. The list is rebuilt from the provider
 * whenever the media session is ready, playback or the current audio changes, or the page becomes
 * visible. Edit mode is switched by CacheActionEvent messages on EventBus, and every refresh posts
 * a CacheStateEvent saying whether the list has items. Selection flags live on the AudioInfo
 * objects in audioList, which the adapter shares, so edits to that list must be followed by a
 * notify call on the adapter.
 */
package com.ralbetec.babybus.android.downloadmanager;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.babybus.android.downloadmanager.adapter.AudioActionAdapter;
import com.ralbetec.babybus.android.downloadmanager.info.CacheActionEvent;
import com.ralbetec.babybus.android.downloadmanager.info.CacheStateEvent;
import com.ralbetec.babybus.android.downloadmanager.model.AudioInfo;
import com.ralbetec.babybus.android.downloadmanager.mvp.AudioCacheProvider;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheBean;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheManager;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.audio.AudioDownloadUtil;
import com.ralbetec.babybus.core.service.audio.basefragment.BaseAudioVisibilityFragment;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.util.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 已缓存的音频：点击播放（缓存队列），编辑时可选择、删除、移到下载中
 */
public class VideoCacheAudioFragment extends BaseAudioVisibilityFragment {

    /**
     * The adapter holds this same list, so refreshData clears and refills it in place rather than
     * replacing it.
     */
    private final List<AudioInfo> audioList = new ArrayList<>();
    private final AudioCacheProvider provider = new AudioCacheProvider();
    private AudioActionAdapter actionAdapter;
    private LinearLayout ll_action;
    private TextView tv_select_all;

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_activity_video_cache;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Needed for onCacheAction to receive events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        ll_action = view.findViewById(R.id.download_ll_action);
        tv_select_all = view.findViewById(R.id.download_tv_select_all);
        RecyclerView recyclerView = view.findViewById(R.id.download_rv_video_action);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        actionAdapter = new AudioActionAdapter(R.layout.download_item_audio_action, audioList, 1);
        recyclerView.setAdapter(actionAdapter);
        actionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In select mode a tap toggles the item's selection; otherwise it plays the audio
                // with its token and the queue string stored on the item.
                AudioInfo info = audioList.get(position);
                if (actionAdapter.isSelectMode()) {
                    info.setSelected(!info.isSelected());
                    actionAdapter.notifyItemChanged(position);
                } else {
                    playMedia(info.getAudioToken(), info.getAudioBelongPlayQueueBeanString());
                }
            }
        });
        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If every item is selected, all are cleared and the label goes back to "select
                // all"; otherwise all are selected. Example: 3 items with 2 selected gives false,
                // so all 3 become selected and the label becomes "unselect all". An empty list
                // counts as all selected.
                boolean all = getSelectedCount() == audioList.size();
                for (AudioInfo info : audioList) {
                    info.setSelected(!all);
                }
                actionAdapter.notifyDataSetChanged();
                tv_select_all.setText(all ? R.string.downloadmanager_select_all : R.string.downloadmanager_unselect_all);
            }
        });
        view.findViewById(R.id.download_tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        view.findViewById(R.id.download_tv_move_to_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelected();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (actionAdapter != null) {
            actionAdapter.unregisterAll();
        }
    }

    @Override
    public String getBelongPage() {
        return provider.getPageName();
    }

    @Override
    public void onMediaReady() {
        // Any change in the media session rebuilds the list, because the provider reads it through
        // mediaController.
        refreshData();
    }

    @Override
    public void onPlaybackStateUpdated(PlaybackStateCompat playbackStateCompat, AudioDetailBean currentAudioDetailBean, boolean isCurrentAudioBelongPage) {
        refreshData();
    }

    @Override
    public void onAudioChanged(AudioDetailBean audioDetailBean, boolean isCurrentAudioBelongPage) {
        refreshData();
    }

    @Override
    public void onQueueUpdated(List<MediaSessionCompat.QueueItem> queue) {
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        // Becoming visible reloads the list and always leaves edit mode, so a selection from
        // before is not kept.
        if (visible) {
            refreshData();
            setEditMode(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCacheAction(CacheActionEvent action) {
        // Only events of type 1 are for this page; action 1 turns edit mode on, any other action
        // turns it off.
        if (action.getType() != 1) {
            return;
        }
        setEditMode(action.getAction() == 1);
    }

    private void refreshData() {
        audioList.clear();
        audioList.addAll(provider.getCachedAudios(mediaController));
        if (audioList.size() > 0) {
            showContentView();
        } else {
            // An empty result switches the page to the empty view instead of the list.
            showEmptyViewDefault(getString(R.string.downloadmanager_no_cache_video), false);
        }
        if (actionAdapter != null) {
            actionAdapter.notifyDataSetChanged();
        }
        // Reports type 1 with 1 when there are cached items and 0 when there are none.
        EventBus.getDefault().post(new CacheStateEvent(1, audioList.size() > 0 ? 1 : 0));
    }

    private void setEditMode(boolean isEdit) {
        // Every mode change clears all selections, so entering edit mode starts with nothing
        // selected.
        for (AudioInfo info : audioList) {
            info.setSelected(false);
        }
        if (actionAdapter != null) {
            actionAdapter.setSelectMode(isEdit);
            actionAdapter.notifyDataSetChanged();
        }
        // ll_action is null until initView has run; the label is reset together with the bar.
        if (ll_action != null) {
            ll_action.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            tv_select_all.setText(R.string.downloadmanager_select_all);
        }
    }

    private int getSelectedCount() {
        int count = 0;
        for (AudioInfo info : audioList) {
            if (info.isSelected()) {
                count++;
            }
        }
        return count;
    }

    private void deleteSelected() {
        if (getSelectedCount() == 0) {
            PlayerControl.showToast(mActivity, getString(R.string.downloadmanager_please_select_video));
            return;
        }
        // Selected items are not removed here; the files and cache rows are deleted, and
        // refreshData then reloads the list without them. An item with no cache entry is skipped.
        Iterator<AudioInfo> iterator = audioList.iterator();
        while (iterator.hasNext()) {
            AudioInfo info = iterator.next();
            if (info.isSelected()) {
                AudioCacheBean cache = AudioCacheManager.getAudioCache(info.getAudioId());
                if (cache != null) {
                    cache.delete();
                    FileUtils.deleteFile(cache.getAudioCachePath());
                }
            }
        }
        // The success toast is shown whenever at least one item was selected, whether or not a
        // cache entry was found for it.
        PlayerControl.showToast(mActivity, getString(R.string.downloadmanager_delect_succeed));
        refreshData();
        setEditMode(false);
    }

    private void moveSelected() {
        if (getSelectedCount() == 0) {
            PlayerControl.showToast(mActivity, getString(R.string.downloadmanager_please_select_video));
            return;
        }
        boolean success = false;
        // Each selected item with a cache entry is imported; success becomes true if at least one
        // import returns true.
        for (AudioInfo info : audioList) {
            AudioCacheBean cache = info.isSelected() ? AudioCacheManager.getAudioCache(info.getAudioId()) : null;
            if (cache != null && AudioDownloadUtil.importCachedAudio(info, cache)) {
                success = true;
            }
        }
        // With several items selected, the success text is shown even if only some of them were
        // imported.
        PlayerControl.showToast(mActivity, getString(success ? R.string.downloadmanager_move_to_download_succeed
                : R.string.downloadmanager_cache_file_error));
        refreshData();
        setEditMode(false);
    }
}
