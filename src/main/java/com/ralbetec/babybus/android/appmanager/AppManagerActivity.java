/*
 * Hosts one InstalledFragment in the content frame, with the installed count in the toolbar title.
 * The bottom button forwards taps to the fragment's performBatchAction.
 * DownloadBaseFragment.updateTabCount reaches setTabCount, and setBottomMode switches the button's
 * visibility and label.
 */
package com.ralbetec.babybus.android.appmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.appmanager.installed.InstalledFragment;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

/**
 * The app manager: the installed-apps tab and, while app downloads can be paused or resumed, a bottom
 * button that does it for all of them.
 */
@Route(path = "/appmanager/main")
public class AppManagerActivity extends BaseActivity {
    public static int TAB_INSTALLED = 0;

    private InstalledFragment installedFragment;
    private TextView tvBatch;

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appmanager_activity_main;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // Shows a count of 0 in the title until the fragment reports its own count.
        setTabCount(TAB_INSTALLED, 0);
        tvBatch = (TextView) findViewById(R.id.appmanager_tv_batch);
        tvBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // installedFragment is assigned a few lines below, and clicks are handled only
                // after initWidget returns, so the field is set by then.
                installedFragment.performBatchAction();
            }
        });
        installedFragment = new InstalledFragment();
        // commitNow adds the fragment at once, not on a later pass of the main thread.
        getSupportFragmentManager().beginTransaction().add(R.id.appmanager_fl_content, installedFragment).commitNow();
    }

    @Override
    public void loadData() {
    }

    /**
     * Puts count into the appmanager_tab_installed format string for the toolbar title.
     */
    public void setTabCount(int tab, int count) {
        ((TextView) getToolbarTitleView()).setText(getString(R.string.appmanager_tab_installed, count));
    }

    /** InstalledFragment.MODE_IDLE hides the button; MODE_DONE resumes all, MODE_BUSY pauses all. */
    public void setBottomMode(int mode) {
        tvBatch.setVisibility(mode == InstalledFragment.MODE_IDLE ? View.GONE : View.VISIBLE);
        // Every mode except MODE_BUSY, MODE_IDLE included, sets the start-all text, which stays
        // hidden while idle.
        tvBatch.setText(mode == InstalledFragment.MODE_BUSY ? R.string.appmanager_pause_all : R.string.appmanager_start_all);
    }
}
