package com.ralbetec.babybus.android.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.babybus.base.grayrelease.GrayReleaseManager;
import com.ralbetec.babybus.base.marketcomment.MarketCommentManager;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

/**
 * Hosts the app's main pages, the fragments reached by route: video home, audio home and mine.
 * Each page is added once and kept, hidden while another one shows.
 */
public class MainActivity extends BaseActivity {

    /** Set by the start-up once the app config has been loaded. */
    public static boolean configLoaded;

    private static final String[] PAGES = {"/recommend/main", "/listen/main", "/mine/main"};

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isUseToolbar() {
        return false;
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        ViewGroup tabs = findViewById(R.id.main_tabs);
        for (int i = 0; i < PAGES.length; i++) {
            final String path = PAGES[i];
            View tab = tabs.getChildAt(i);
            tab.setTag(path);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(path);
                }
            });
        }
        if (savedInstanceState == null) {
            showPage(PAGES[0]);
            if (configLoaded) {
                // The soft-update prompt, once the start-up has loaded the config.
                GrayReleaseManager.getInstance().showDialog(this, getSupportFragmentManager());
                // Each start allows one rate-us prompt (shown by the video player).
                MarketCommentManager.getInstance().enableRemindThisTime();
            }
        }
    }

    private void showPage(String path) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (String other : PAGES) {
            Fragment added = manager.findFragmentByTag(other);
            if (added != null && !other.equals(path)) {
                transaction.hide(added);
            }
        }
        Fragment shown = manager.findFragmentByTag(path);
        if (shown != null) {
            transaction.show(shown);
        } else {
            Object page = ARouter.getInstance().build(path).navigation(this);
            if (page instanceof Fragment) {
                transaction.add(R.id.main_content, (Fragment) page, path);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
