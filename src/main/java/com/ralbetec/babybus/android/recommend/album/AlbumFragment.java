/*
 * Lays out a two-column grid and asks AlbumPresenter for the albums of its column and optional
 * figure. On each reply it builds a fresh RecommendAdapter whose child clicks open the album. The
 * previous adapter's listeners are unregistered before it is replaced, and again when the view is
 * destroyed.
 */
package com.ralbetec.babybus.android.recommend.album;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralbetec.babybus.android.recommend.BaseColumnFragment;
import com.ralbetec.babybus.android.recommend.R;
import com.ralbetec.babybus.android.recommend.recommend.RecommendAdapter;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBean;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of albums (or, with the argument "figureID", one figure's albums), two to a row; an
 * album opens the player.
 */
public class AlbumFragment extends BaseColumnFragment implements AlbumContract.View {

    private RecyclerView recyclerView;
    private RecommendAdapter adapter;

    @Override
    protected IPresenter initPresenter() {
        return new AlbumPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_fragment_column_list;
    }

    @Override
    protected void initContent(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recommend_rv_column);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
    }

    @Override
    public void loadData() {
        // With no arguments the figure id is 0, and Bundle.getInt also returns 0 when the key is
        // absent, so a plain column page asks with FigureID 0.
        int figureId = getArguments() == null ? 0 : getArguments().getInt("figureID");
        ((AlbumContract.Presenter) mPresenter).loadAlbums(getColumnBean().getID(), figureId);
    }

    @Override
    public void showAlbums(List<RecommendBean> albums) {
        // A null reply becomes an empty list, so the adapter and the click handler below share one
        // non-null list.
        final List<RecommendBean> data = albums == null ? new ArrayList<RecommendBean>() : albums;
        // Each reply replaces the adapter, so the old adapter's listeners are released first.
        if (adapter != null) {
            adapter.unregisterListeners();
        }
        adapter = new RecommendAdapter(data);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // position indexes the same list the adapter shows, so the clicked row and the
                // album opened match.
                RecommendBean album = data.get(position);
                // The column name and id come from the fragment's column and the rest from the
                // clicked album; the last two arguments are passed as 0.
                openAlbumVideo(getColumnBean().getName(), album.getExtra(), getColumnBean().getID(),
                        album.getID(), album.getName(), 0, 0);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        // Releases the current adapter's listeners along with the view.
        super.onDestroyView();
        if (adapter != null) {
            adapter.unregisterListeners();
        }
    }
}
