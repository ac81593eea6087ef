/*
 * The launcher screen registers on EventBus in initWidget and starts SplashPresenter's start-up in
 * loadData. When a SplashFinishEvent arrives on the main thread it opens MainActivity and finishes
 * itself. onDestroy unregisters from EventBus.
 */
package com.ralbetec.babybus.android.main;

import android.content.Intent;
import android.os.Bundle;

import com.ralbetec.babybus.android.main.mvp.SplashContract;
import com.ralbetec.babybus.android.main.mvp.SplashPresenter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher screen: shows the app's name while the start-up runs (SplashPresenter), then opens
 * MainActivity once it has finished.
 */
public class SplashActivity extends BaseActivity implements SplashContract.SplashView {

    @Override
    protected IPresenter initPresenter() {
        // The presenter gets this view and is read back as mPresenter in loadData.
        return new SplashPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean isUseToolbar() {
        return false;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadData() {
        ((SplashContract.Presenter) mPresenter).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplashFinished(SplashFinishEvent event) {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing keeps the splash out of the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
