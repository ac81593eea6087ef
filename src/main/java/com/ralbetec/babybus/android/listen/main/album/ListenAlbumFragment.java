/*
 * Shows one column's albums in a paged list with pull to refresh and load more. loadData asks for
 * page 0. Refresh, the refresh layout's load more and scrolling near the end all go through
 * requestAlbums, whose loading flag keeps a single request in flight. The presenter answers
 * through showAlbums or showErr, and both clear that flag. Pages hold 10 albums, and a page with
 * fewer ends paging.
 */
package com.ralbetec.babybus.android.listen.main.album;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralbetec.babybus.android.listen.R;
import com.ralbetec.babybus.android.listen.main.BaseAudioColumnFragment;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.util.ActivityHelper;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.widget.CommonFooter;

import java.util.ArrayList;
import java.util.List;

public class ListenAlbumFragment extends BaseAudioColumnFragment implements ListenAlbumContract.ListenAlbumView {

    /**
     * Package-private because the generated binder assigns these fields directly.
     */
    @BindView(R.id.listen_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.listen_refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.listen_recyclerView_footer)
    CommonFooter footer;

    /**
     * The adapter is built on this very list, so changes made here followed by
     * notifyDataSetChanged update the rows without handing over a new list.
     */
    private List<ListenAlbumBean> albums = new ArrayList<>();

    private ListenAlbumAdapter adapter;

    /**
     * True from the moment requestAlbums sends a request until showAlbums or showErr reports back.
     */
    private boolean loading = false;

    /**
     * Only the scroll trigger reads this; the refresh layout's own load more is switched off
     * separately through setEnableLoadMore.
     */
    private boolean hasMore = true;

    /**
     * Index of the last page shown; load more asks for this plus one.
     */
    private int currentPage;

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Protected so a subclass can supply another presenter; initPresenter hands the result to the
     * base fragment.
     */
    protected ListenAlbumContract.Presenter createPresenter() {
        return new ListenAlbumPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listen_fragment_album;
    }

    @Override
    protected void setupViews(View rootView, Bundle savedInstanceState) {
        this.refreshLayout.setEnableOverScrollBounce(false);
        this.refreshLayout.setEnableAutoLoadMore(true);
        // Allows load more even when the first page does not fill the screen, so a short list can
        // still ask for more.
        this.refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        this.refreshLayout.setEnableHeaderTranslationContent(true);
        this.refreshLayout.setReboundDuration(500);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh dropped while a load more is in flight stops its spinner at once.
                if (ListenAlbumFragment.this.loading) {
                    ListenAlbumFragment.this.refreshLayout.finishRefresh(false);
                }
                // Passing false keeps the full-screen loading view hidden, and page 0 makes
                // showAlbums replace the list rather than append to it.
                ListenAlbumFragment.this.requestAlbums(false, 0);
            }
        });
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                ListenAlbumFragment.this.requestAlbums(false, ListenAlbumFragment.this.currentPage + 1);
            }
        });
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Load the next page when the list is scrolled close to its end
                if (ListenAlbumFragment.this.hasMore && !ListenAlbumFragment.this.loading && lastVisiblePosition >= itemCount - 2 && NetworkUtils.isNetworkAvailable(ListenAlbumFragment.this.mActivity)) {
                    // With 20 rows this fires once position 18 is visible; it can race the refresh
                    // layout's auto load more, and requestAlbums' loading check lets only one of
                    // them send.
                    ListenAlbumFragment.this.requestAlbums(false, ListenAlbumFragment.this.currentPage + 1);
                }
            }
        });
    }

    /**
     * Does nothing while a request is in flight or before the base class has set columnBean; the
     * first argument is passed on as the presenter's showLoading flag.
     */
    private void requestAlbums(boolean clear, int pageIndex) {
        if (!this.loading && this.columnBean != null) {
            // Set before calling the presenter so that scroll events fired during the call find
            // the flag already raised.
            this.loading = true;
            ((ListenAlbumContract.Presenter) this.mPresenter).loadAlbums(clear, this.columnBean.getID(), pageIndex);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // The first load passes true, so the presenter shows the full-screen loading view and then
        // either the content or the error view.
        requestAlbums(true, 0);
    }

    @Override
    public void showErr(ApiException e) {
        // Both spinners are stopped because which one started the request is not tracked; hasMore
        // and currentPage are left as they were, so the same page can be asked for again.
        super.showErr(e);
        this.loading = false;
        this.refreshLayout.finishRefresh(false);
        this.refreshLayout.finishLoadMore(false);
    }

    @Override
    public void showAlbums(List<ListenAlbumBean> albums, int page) {
        if (!NetworkUtils.isNetworkAvailable(this.mActivity)) {
            PlayerControl.showToast(this.mActivity, this.mActivity.getString(R.string.common_no_net));
        }
        // Updated even when the list is null, so the next load more follows the page that just
        // answered.
        this.currentPage = page;
        if (albums != null) {
            // Page 0 replaces the list; later pages append only beans not already present by
            // equals, so an album sent again with all fields the same is skipped.
            if (page == 0) {
                this.albums.clear();
            }
            for (ListenAlbumBean bean : albums) {
                if (!this.albums.contains(bean)) {
                    this.albums.add(bean);
                }
            }
        }
        // The adapter is built on the first answer, so the RecyclerView has no adapter until then.
        if (this.adapter == null) {
            setupAdapter();
        } else {
            this.adapter.notifyDataSetChanged();
        }
        // The page number tells which spinner was running; both close after 300 ms.
        if (page == 0) {
            this.refreshLayout.finishRefresh(300);
        } else {
            this.refreshLayout.finishLoadMore(300);
        }
        this.loading = false;
        // The threshold matches the page size of 10 set in the presenter: a full page keeps paging
        // on, so a column of exactly 20 albums costs one extra request that returns fewer than 10
        // and only then shows no more.
        if (albums != null && albums.size() >= 10) {
            this.hasMore = true;
            this.refreshLayout.setEnableLoadMore(true);
            if (this.footer != null) {
                this.footer.showLoadMore();
            }
        } else {
            this.hasMore = false;
            this.refreshLayout.setEnableLoadMore(false);
            if (this.footer != null) {
                this.footer.showNoMore();
            }
        }
    }

    private void setupAdapter() {
        this.adapter = new ListenAlbumAdapter(this.albums);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActivityHelper.playClickSound();
                // The click position indexes the shared albums list directly, since the adapter
                // draws from that same list.
                ListenAlbumBean albumBean = ListenAlbumFragment.this.albums.get(position);
                // Logged before the type check, so every click is recorded; column 5 and album 7
                // named Songs log label column_click5 with value 7_Songs.
                Analytics.getInstance().recordEvent(CoreApp.getContext(), ResUtils.getString(R.string.column_click), "column_click" + ListenAlbumFragment.this.columnBean.getID(), albumBean.getID() + "_" + albumBean.getName());
                // Rows whose itemType is 2 are logged but never open the detail page.
                if (albumBean.getItemType() != 2) {
                    ListenAlbumFragment.this.goAlbumDetail(albumBean.getID(), null, albumBean.getName());
                }
            }
        });
        this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected String getBelongPage() {
        return "page_only_monitor_play";
    }
}
