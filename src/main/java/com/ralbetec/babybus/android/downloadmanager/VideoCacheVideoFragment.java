/*
 * Shows the locally cached videos as a list. The user can play one, or in edit mode select some to
 * delete or to hand to the download queue. Whenever the fragment becomes visible, the list is
 * rebuilt from VideoCacheManager and sorted oldest first by date. Each rebuild or removal relabels
 * the items as first, middle or last. Edit mode is entered and left through CacheActionEvent
 * messages on EventBus, and the fragment reports whether it holds any videos by posting a
 * CacheStateEvent. Selection state lives on the VideoDetailBean items in videoList, which the
 * adapter shares, so each change is followed by an adapter notify and a button refresh.
 */
package com.ralbetec.babybus.android.downloadmanager;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.babybus.android.download.youku.YoukuDownloader;
import com.ralbetec.babybus.android.downloadmanager.adapter.VideoActionAdapter;
import com.ralbetec.babybus.android.downloadmanager.info.CacheActionEvent;
import com.ralbetec.babybus.android.downloadmanager.info.CacheStateEvent;
import com.ralbetec.babybus.android.downloadmanager.info.DownloadItemInfo;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.util.ClickUtils;
import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.baseview.BaseVisibilityFragment;
import com.ralbetec.babybus.core.service.util.ActivityHelper;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;
import com.ralbetec.babybus.core.service.video.VideoCacheManager;
import com.ralbetec.babybus.core.service.widget.dialog.ConfirmDialog;
import com.ralbetec.babybus.core.service.widget.dialog.ConfirmDialogListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 已缓存的视频
 */
public class VideoCacheVideoFragment extends BaseVisibilityFragment {

    /**
     * These view fields are filled from the layout by VideoCacheVideoFragment_ViewBinding and set
     * back to null by its unbind, so they are only usable between those two calls.
     */
    @BindView(R.id.download_rv_video_action)
    RecyclerView rv_video_action;

    @BindView(R.id.download_tv_move_to_download)
    TextView tv_move_download;
    @BindView(R.id.download_tv_delete)
    TextView tv_delete;
    @BindView(R.id.download_ll_action)
    LinearLayout ll_action;
    @BindView(R.id.download_iv_buffering)
    ImageView iv_buffering;
    @BindView(R.id.download_ll_buffering)
    LinearLayout ll_buffering;
    @BindView(R.id.download_tv_select_all)
    TextView tv_select_all;

    /**
     * The same list instance is handed to the adapter, so any add, remove or flag change here must
     * be followed by a notify call for the rows to update.
     */
    private final List<VideoDetailBean> videoList = new ArrayList<>();
    /**
     * Null until initView runs, which is why several methods check it before use.
     */
    private VideoActionAdapter actionAdapter;
    /**
     * Kept in a field so onVisibilityChanged can dismiss a dialog left open when the fragment
     * comes back into view.
     */
    private ConfirmDialog confirmDialog;
    private AnimationDrawable bufferingAnimation;

    @Override
    protected IPresenter initPresenter() {
        // No presenter is used; all data work is done directly in this fragment.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_activity_video_cache;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The move-to-download button is made visible here for this list.
        tv_move_download.setVisibility(View.VISIBLE);
        // Registration is paired with the unregister in onDestroy; without it neither subscriber
        // method receives events.
        registerEventBus();
        //加载中的动画
        bufferingAnimation = (AnimationDrawable) iv_buffering.getDrawable();
        rv_video_action.setLayoutManager(new LinearLayoutManager(getActivity()));
        actionAdapter = new VideoActionAdapter(videoList, "cache");
        rv_video_action.setAdapter(actionAdapter);
        rv_video_action.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        actionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Repeated fast taps are dropped before any sound, selection or navigation
                // happens.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                ActivityHelper.playClickSound();
                VideoDetailBean videoDetailBean = videoList.get(position);
                // In select mode a tap only toggles that row's selected flag and refreshes that
                // row and the bottom buttons; otherwise it starts playback.
                if (actionAdapter.isSelectMode()) {
                    videoDetailBean.setSelected(!videoDetailBean.isSelected());
                    actionAdapter.notifyItemChanged(position, 1);
                    updateDeleteButtons();
                } else {
                    Analytics.getInstance().recordEvent(mActivity,
                            ResUtils.getString(R.string.downloadmanager_analyse_cache_page), "cache_page", "点击视频次数");
                    Analytics.getInstance().recordEvent(mActivity,
                            ResUtils.getString(R.string.downloadmanager_analyse_cache_page), "cache_play", videoDetailBean.getID() + "_" + videoDetailBean.getName());
                    // Every item's switched flag is cleared before the list is handed to the
                    // player.
                    for (VideoDetailBean info : videoList) {
                        info.setSwitched(false);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("page", "自动缓存页");
                    bundle.putBoolean("is_off_line_page", true);
                    bundle.putInt("pos", position);
                    bundle.putBoolean("can_play_next", false);
                    // The whole ArrayList is passed as the play list and "pos" indexes into it, so
                    // tapping the third row sends pos 2 with all rows.
                    bundle.putSerializable("play_list", (Serializable) videoList);
                    bundle.putBoolean("is_play_local_video", true);
                    RouteNavigator.getInstance().build("/videoplay/main").with(bundle).navigation();
                }
            }
        });

    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {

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

    /**
     * 刷新数据
     */
    private void refreshData() {
        // The list is reloaded first so that the empty-or-content decision below sees the fresh
        // size.
        loadCacheList();
        if (videoList.size() > 0) {
            showContentView();
        } else {
            showEmptyViewDefault(getString(R.string.downloadmanager_no_cache_video), false);
        }
        if (actionAdapter != null) {
            actionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新底部按钮状态
     */
    private void updateDeleteButtons() {
        // Both bottom buttons share one background: unselected when nothing is chosen, select
        // style when at least one row is.
        int selectedCount = getSelectedCount();
        if (selectedCount == 0) {//未选择
            tv_move_download.setBackgroundResource(R.drawable.replaceable_selector_download_delete_unselected);
            tv_delete.setText("删除");
            tv_delete.setBackgroundResource(R.drawable.replaceable_selector_download_delete_unselected);
        } else {//选择
            tv_move_download.setBackgroundResource(R.drawable.replaceable_selector_download_delete_select);
            tv_delete.setText("删除");
            tv_delete.setBackgroundResource(R.drawable.replaceable_selector_download_delete_select);
        }
    }


    @Subscribe
    public void onEventMainThread(DownloadItemInfo downloadEvent) {
        if (actionAdapter == null)
            return;
        switch (downloadEvent.getName()) {
            case "item_select":
                actionAdapter.notifyItemChanged(downloadEvent.getCount(), 1);
                tv_move_download.setBackground(getSelectedCount() == 0 ?
                        ContextCompat.getDrawable(mActivity, R.drawable.replaceable_selector_download_delete_unselected) :
                        ContextCompat.getDrawable(mActivity, R.drawable.replaceable_selector_download_delete_select));
                tv_delete.setBackground(getSelectedCount() == 0 ?
                        ContextCompat.getDrawable(mActivity, R.drawable.replaceable_selector_download_delete_unselected) :
                        ContextCompat.getDrawable(mActivity, R.drawable.replaceable_selector_download_delete_select));
                // The label switches to "unselect all" once every row is selected, e.g. 4 of 4,
                // and back otherwise.
                if (getSelectedCount() == videoList.size()) {
                    tv_select_all.setText(getString(R.string.downloadmanager_unselect_all));
                } else {
                    tv_select_all.setText(getString(R.string.downloadmanager_select_all));
                }
                break;


        }
    }

    @Subscribe
    public void onCacheAction(CacheActionEvent action) {
        // Only events of type 0 are handled; action 1 enters edit mode, 2 leaves it, and any other
        // action is ignored.
        if (action.getType() != 0)
            return;
        switch (action.getAction()) {
            case 1://设置编辑状态
                setEditMode(true);
                break;
            case 2://退出编辑状态
                setEditMode(false);
                break;
        }
    }

    /**
     * 设置本列表为编辑状态
     */
    public void setEditMode(boolean isEdit) {
        if (actionAdapter != null) {
            actionAdapter.setSelectMode(isEdit);
            for (int i = 0; i < videoList.size(); i++) {
                videoList.get(i).setSelected(false);
            }
            actionAdapter.notifyDataSetChanged();
        }
        if (isEdit) {
            ll_action.setVisibility(View.VISIBLE);
            // On entry the buttons start with the gray background, matching the zero selections
            // just set.
            tv_move_download.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_gray));
            tv_delete.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_gray));
        } else {
            ll_action.setVisibility(View.GONE);
        }
        // With an empty list the selected count 0 equals the size 0, so the label shows "unselect
        // all".
        if (getSelectedCount() == videoList.size()) {
            tv_select_all.setText(getString(R.string.downloadmanager_unselect_all));
        } else {
            tv_select_all.setText(getString(R.string.downloadmanager_select_all));
        }
    }

    /**
     * 加载缓存视频列表
     */
    private void loadCacheList() {
        //读取缓存视频的数据
        videoList.clear();
        // An empty or null result leaves videoList empty, because it was cleared just above.
        List<VideoCacheBean> list = VideoCacheManager.getCacheList();
        if (list == null || list.size() == 0) {
            return;
        }
        // Sorting by date ascending puts the oldest cache first.
        Collections.sort(list, new DateComparator());
        VideoDetailBean videoDetailBean;
        int position = 0;
        for (VideoCacheBean videoCacheBean : list) {
            videoDetailBean = new VideoDetailBean();
            videoDetailBean.setID(videoCacheBean.getVideoId());
            videoDetailBean.setName(videoCacheBean.getVideoName());
            videoDetailBean.setImg(videoCacheBean.getVideoImg());
            videoDetailBean.setVideoFileLength(videoCacheBean.getVideoFileLength());
            videoDetailBean.setMediaType(videoCacheBean.getVideoType());
            videoDetailBean.setVideoDefinition(videoCacheBean.getVideoDefinition());
            // The first branch wins for index 0, so a single-item list is labelled "first" only;
            // two items become first and last, three become first, middle, last.
            if (position == 0) {
                videoDetailBean.setPosition("first");
            } else if (position == list.size() - 1) {
                videoDetailBean.setPosition("last");
            } else {
                videoDetailBean.setPosition("middle");
            }
            position++;
            videoList.add(videoDetailBean);
        }
    }

    public int getVideoCount() {
        // Used by notifyCountChanged to decide which state to post.
        return videoList == null ? 0 : videoList.size();
    }

    /**
     * 获取选择的数量
     */
    private int getSelectedCount() {
        // The list is scanned on every call, and callers call it several times per update.
        int selectCount = 0;
        for (VideoDetailBean bean : videoList) {
            if (bean.isSelected()) {
                selectCount++;
            }
        }
        return selectCount;
    }

    /**
     * 删除被选的
     */
    private void deleteSelected() {
        //筛选出被选的
        Iterator<VideoDetailBean> iterator = videoList.iterator();
        VideoDetailBean bean;
        while (iterator.hasNext()) {
            bean = iterator.next();
            if (bean.isSelected()) {
                iterator.remove();
                // A selected row whose cache record is no longer found is still removed from the
                // list, with nothing deleted on disk.
                VideoCacheBean cache = VideoCacheManager.getCache(bean.getID());
                if (cache != null) {
                    // After the cache record is deleted, its files go one of two ways: a Youku
                    // entry goes through YoukuDownloader by its Youku id, any other entry has its
                    // file at the cache path deleted.
                    cache.delete();
                    if (cache.isYouku()) {
                        //删除优酷缓存
                        try {
                            // Exceptions from the Youku delete are caught and logged, so one
                            // failure does not stop the remaining selected items from being
                            // processed.
                            Log.i("YoukuCache", " VideoCache deleteVideo = " + YoukuDownloader.getInstance().deleteDownload(cache.getYoukuId()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("YoukuCache", " deleteVideo = " + e.getMessage());
                        }
                    } else {
                        FileUtils.deleteFile(cache.getVideoCachePath());
                    }
                }
                videoList.remove(bean);
            }
        }
        // The first, middle and last labels are recomputed for the remaining rows. For example,
        // deleting the middle of three leaves first and last.
        int position = 0;
        for (VideoDetailBean info : videoList) {
            if (position == 0) {
                info.setPosition("first");
            } else if (position == videoList.size() - 1) {
                info.setPosition("last");
            } else {
                info.setPosition("middle");
            }
            position++;
        }
        // Observers are told the new count before edit mode is left, and leaving edit mode also
        // clears selections and redraws the list.
        notifyCountChanged();
        setEditMode(false);
        PlayerControl.showToast(mActivity, getString(R.string.downloadmanager_delect_succeed));
        if (videoList.size() <= 0) {
            showEmptyViewDefault(getString(R.string.downloadmanager_no_cache_video), false);
        }
        Analytics.getInstance().recordEvent(mActivity,
                ResUtils.getString(R.string.downloadmanager_analyse_cache_page), "cache_page", "删除(视频)");
    }

    /**
     * 全选、取消全选
     */
    @OnClick(R.id.download_tv_select_all)
    public void select() {
        // If every row is already selected, all are cleared; otherwise all are selected. For
        // example, 3 of 5 selected becomes 5 of 5.
        if (getSelectedCount() == videoList.size()) {
            for (VideoDetailBean bean : videoList) {
                bean.setSelected(false);
            }
        } else {
            for (VideoDetailBean bean : videoList) {
                bean.setSelected(true);
            }
        }
        actionAdapter.notifyDataSetChanged();
        // The red background marks that something is selected and gray that nothing is. These are
        // different drawables from the ones updateDeleteButtons uses.
        tv_move_download.setBackground(getSelectedCount() == 0 ?
                ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_gray) :
                ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_red));
        tv_delete.setBackground(getSelectedCount() == 0 ?
                ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_gray) :
                ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_red));
        if (getSelectedCount() == videoList.size()) {
            tv_select_all.setText(getString(R.string.downloadmanager_unselect_all));
            // The analytics event is recorded only when the tap ends with all rows selected.
            Analytics.getInstance().recordEvent(mActivity,
                    ResUtils.getString(R.string.downloadmanager_analyse_cache_page), "cache_page", "全选(视频)");
        } else {
            tv_select_all.setText(getString(R.string.downloadmanager_select_all));
        }

    }

    /**
     * 下载
     */
    @OnClick(R.id.download_tv_move_to_download)
    public void moveSelectedToDownload() {
        Analytics.getInstance().recordEvent(mActivity,
                ResUtils.getString(R.string.downloadmanager_analyse_cache_page), "cache_page", "点击下载按钮（视频）");
        int selectCount = getSelectedCount();
        if (selectCount == 0) {
            PlayerControl.showToast(mActivity, getString(R.string.downloadmanager_please_select_video));
        } else {
            // The buffering animation and overlay stay up until either consumer stops and hides
            // them.
            bufferingAnimation.start();
            ll_buffering.setVisibility(View.VISIBLE);
            // The selection scan and the moves run on the io scheduler; the result handling comes
            // back to the main thread to touch views.
            Observable.just(true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(new Function<Boolean, Boolean>() { //筛选被选的增加到下载中
                        @Override
                        public Boolean apply(Boolean aBoolean) throws Exception {
                            boolean success = false;
                            for (VideoDetailBean info : videoList) {
                                if (info.isSelected()) {
                                    // Selected items whose length equals Long.MIN_VALUE are
                                    // skipped and do not count toward success.
                                    if (info.getVideoFileLength() == Long.MIN_VALUE)
                                        continue;
                                    success = true;
                                    VideoDownloadHelper.moveToDownload(mActivity, info, null, 0);
                                }
                            }
                            // The result is true if at least one item was moved. With 3 selected
                            // and one skipped it is true; if all are skipped it is false and only
                            // the error toast is shown, without a reload.
                            return success;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) throws Exception {
                            if (result) {
                                // Moved videos leave the cache, so the list is reloaded before the
                                // success toast.
                                refreshData();
                                PlayerControl.showToast(mActivity, getString(R.string.downloadmanager_move_to_download_succeed));
                            } else {
                                PlayerControl.showToast(mActivity, getString(R.string.downloadmanager_cache_file_error));
                            }
                            bufferingAnimation.stop();
                            ll_buffering.setVisibility(View.GONE);
                            notifyCountChanged();
                            setEditMode(false);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Videos moved before the failure leave the cache, so the list is
                            // reloaded; then the same steps as a failed move.
                            refreshData();
                            PlayerControl.showToast(mActivity, getString(R.string.downloadmanager_cache_file_error));
                            bufferingAnimation.stop();
                            ll_buffering.setVisibility(View.GONE);
                            notifyCountChanged();
                            setEditMode(false);
                        }
                    });
        }
    }

    @OnClick(R.id.download_tv_delete)
    public void confirmDelete() {
        int selectCount = getSelectedCount();
        // No selection only shows a toast; one or two selected items are deleted at once; three or
        // more first need confirmation in a dialog.
        if (selectCount == 0) {
            PlayerControl.showToast(mActivity, getString(R.string.downloadmanager_please_select_video));
        } else if (selectCount == 1 || selectCount <= 2) {
            //删除操作
            deleteSelected();
        } else {
            // Only confirming deletes anything. Cancelling, closing or dismissing the dialog
            // leaves the selection as it was.
            confirmDialog = new ConfirmDialog(mActivity, new ConfirmDialogListener() {
                @Override
                public void onConfirm() {//点击确定
                    deleteSelected();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onClose() {

                }

                @Override
                public void onDismiss() {

                }
            }, true, "确认删除选中内容？", "");
            confirmDialog.show();
        }
    }

    /**
     * 通知个数改变
     */
    private void notifyCountChanged() {
        // The second value of the posted event is 1 when any video is listed and 0 when none is;
        // the first value is always 0.
        if (getVideoCount() > 0) {
            EventBus.getDefault().post(new CacheStateEvent(0, 1));
        } else {
            EventBus.getDefault().post(new CacheStateEvent(0, 0));
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        // Becoming visible dismisses any leftover dialog, reloads from the cache, reports the
        // count and resets to non-edit mode with nothing selected.
        if (visible) {
            if (confirmDialog != null) {
                if (confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
            refreshData();
            notifyCountChanged();
            setEditMode(false);
        } else {
            // On hiding, PlayerControl.cancel is called.
            PlayerControl.cancel();
        }
    }

    /**
     * 按日期升序排列
     */
    private class DateComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            VideoCacheBean first = (VideoCacheBean) o1;
            VideoCacheBean second = (VideoCacheBean) o2;
            return compareByDate(first, second);
        }

        public int compareByDate(VideoCacheBean first, VideoCacheBean second) {
            return compareLong(first.getDate(), second.getDate());
        }

        private int compareLong(long x, long y) {
            // Comparing instead of subtracting means a large date gap cannot overflow the int
            // result; for example, dates 5 and 9 give -1 and equal dates give 0.
            return (x < y) ? -1 : ((x == y) ? 0 : 1);
        }

    }
}
