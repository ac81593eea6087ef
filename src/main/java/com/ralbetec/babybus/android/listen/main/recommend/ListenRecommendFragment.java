/*
 * Shows the listen recommend page as a 15-column grid with pull-to-refresh. loadData and each pull
 * call the presenter's loadRecommend, the first with a loading view and the second without, and
 * the presenter replies through showRecommendList. One list of rows is shared by the adapter, the
 * span lookup and both click listeners, so adapter positions index it directly. The adapter is
 * built when the first non-null list arrives and is only refilled after that.
 */
package com.ralbetec.babybus.android.listen.main.recommend;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralbetec.babybus.android.listen.R;
import com.ralbetec.babybus.android.listen.main.BaseAudioColumnFragment;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.util.ActivityHelper;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐推荐页
 */

public class ListenRecommendFragment extends BaseAudioColumnFragment implements ListenRecommendContract.ListenRecommendView
      {

    @BindView(R.id.listen_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.listen_refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The same list object is handed to the adapter and is cleared and refilled in place, so its
     * order must always match the adapter's.
     */
    private List<ListenRecommendBean> beans = new ArrayList<>();
    private ListenRecommendAdapter adapter;

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listen_fragment_recommend;
    }

    protected ListenRecommendContract.Presenter createPresenter() {
        return new ListenRecommendPresenter();
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        // Pull-to-refresh only: load-more is off, so each pull reloads the whole page.
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setReboundDuration(500);
        // A pull reloads without the loading view, so the current rows stay visible until new ones
        // arrive.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                ((ListenRecommendContract.Presenter) mPresenter).loadRecommend(false);
            }
        });
        // With 15 columns the span lookup fits five subjects (3 columns each), three elite or
        // category covers (5 each), or one full-width banner or title (15) in a grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity,15));
    }

    @Override
    public void loadData() {
        ((ListenRecommendContract.Presenter) mPresenter).loadRecommend(true);
    }

    @Override
    protected String getBelongPage() {
        return "page_only_monitor_play";
    }

    @Override
    public void showRecommendList(List<ListenRecommendBean> list) {
        // The no-network toast does not stop the list from being bound; whatever list the
        // presenter delivers is still shown.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            PlayerControl.showToast(mActivity, mActivity.getString(R.string.common_no_net));
        }
        // A null list keeps the current rows and leaves the refresh indicator running, because
        // finishRefresh is only reached inside this branch.
        if (list!=null) {
            beans.clear();
            beans.addAll(list);
            if (adapter == null) {
                setupAdapter();
            } else {
                adapter.setNewData(beans);
            }
            // Ends the pull-to-refresh animation after a 200 ms delay.
            refreshLayout.finishRefresh(200);
        }
    }

    private void setupAdapter() {
        adapter = new ListenRecommendAdapter(beans);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Any type outside the five known ones takes a single column.
                int spanSize = 1;
                switch (beans.get(position).getItemType()){
                    case ListenRecommendBean.TYPE_RECOMMEND:
                        spanSize = 15;
                        break;
                    case ListenRecommendBean.TYPE_SUBJECT:
                        spanSize = 3;
                        break;
                    case ListenRecommendBean.TYPE_ELITE:
                        spanSize = 5;
                        break;
                    case ListenRecommendBean.TYPE_CATE:
                        spanSize = 5;
                        break;
                    case ListenRecommendBean.TYPE_TITLE:
                        spanSize = 15;
                        break;
                }
                return spanSize;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActivityHelper.playClickSound();
                ListenRecommendBean item = beans.get(position);
                //子父级分别点击
                if (item.getItemType() == ListenRecommendBean.TYPE_TITLE){
                    return;
                }
                //统计
                Analytics.getInstance().recordEvent(
                        CoreApp.getContext(),
                        ResUtils.getString(R.string.listen_analyse_audio_page),
                        "audio_page1",
                        item.getUmengPostInfo()
                );
                // The image is passed only for rows after position 0 that are not subjects, with a
                // null image turned into an empty string; every other row passes null.
                String albumImg = null;
                if (position!=0&&item.getItemType() != ListenRecommendBean.TYPE_SUBJECT){
                    albumImg = item.getImg()==null?"":item.getImg();
                }
                goAlbumDetail(item.getAlbumID(), albumImg, item.getAlbumName());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ListenRecommendBean moreBean = beans.get(position);
                // Only the more link is handled, and the fixed layout string is passed along with
                // the title's ID, Name and Type.
                if (view.getId()==R.id.tv_album_more){
                    //更多
                    navigateModuleDetail(moreBean.getID(), moreBean.getName(), moreBean.getType(), "Audio120/AlbumList4Layout");
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
