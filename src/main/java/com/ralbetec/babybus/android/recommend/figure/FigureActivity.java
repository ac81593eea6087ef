/*
 * Has no presenter and loads nothing itself; it hosts one AlbumFragment and gives it the figure id
 * from its intent.
 */
package com.ralbetec.babybus.android.recommend.figure;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.recommend.R;
import com.ralbetec.babybus.android.recommend.album.AlbumFragment;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

/**
 * A figure's page: the albums of the figure named by the extra "figureID".
 */
@Route(path = "/recommend/figure")
public class FigureActivity extends BaseActivity {

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_activity_figure;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // only on first creation avoids a second copy.
        if (savedInstanceState == null) {
            AlbumFragment fragment = new AlbumFragment();
            Bundle args = new Bundle();
            // A missing extra gives 0, which the fragment then sends as FigureID 0.
            args.putInt("figureID", getIntent().getIntExtra("figureID", 0));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.recommend_fl_figure, fragment).commit();
        }
    }

    @Override
    public void loadData() {
    }
}
