/*
 * Routed activity with no toolbar and no presenter. On first creation it adds a
 * ModuleDetailFragment to its container and passes it the intent extras as arguments; loadData
 * does nothing.
 */
package com.ralbetec.babybus.android.listen.moduledetail;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

/**
 * Hosts ModuleDetailFragment and passes the extras on.
 */
@Route(path = "/audio/moduledetail")
public class ModuleDetailActivity extends BaseActivity {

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
        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // would show two.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            ModuleDetailFragment fragment = new ModuleDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            transaction.add(R.id.albumdetail_fl, fragment);
            // Commits even after state has been saved, so the add is not refused then.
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
