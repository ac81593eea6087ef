/*
 * Hosts an album detail fragment on a screen without a toolbar or its own presenter, passing the
 * launching intent's extras through as the fragment's arguments.
 */
package com.ralbetec.babybus.android.listen.albumdetail;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

@Route(path = "/audio/albumdetail")
public class AlbumDetailActivity extends BaseActivity {

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.albumdetail_activity_main;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, and adding another would stack a duplicate in the container.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            AlbumDetailFragment fragment = new AlbumDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            transaction.add(R.id.albumdetail_fl, fragment);
            // Commits even if state was already saved, accepting that this transaction could then
            // be lost.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void loadData() {

    }
    @Override
    protected boolean isUseToolbar() {
        return false;
    }
}
