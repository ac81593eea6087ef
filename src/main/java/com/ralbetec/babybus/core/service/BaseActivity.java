package com.ralbetec.babybus.core.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.service.setting.SettingManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's activities. onCreate runs the hooks in this order: beforeSetContentView, the
 * content (under the shared toolbar when isUseToolbar), the view binding, the presenter
 * (initPresenter may return null), initToolbar, initWidget, bindEventListener, loadData.
 * The loading, error and empty states take the place of the view that setLoadingLayoutId names,
 * or of the whole content; a click on the error view loads again. The eye-protection filter covers
 * the screen while its setting is on, following the settings screen's broadcast.
 */
public abstract class BaseActivity extends AppCompatActivity implements MvpView {

    protected Activity mActivity;
    protected IPresenter mPresenter;
    protected View mToolbar;
    private View mContentView;
    private Unbinder unbinder;
    private StateView stateView;
    private ProgressDialog loadingDialog;
    private View filterView;
    private final BroadcastReceiver filterSwitch = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("blueFilter", false)) {
                openFilter();
            } else if (filterView != null) {
                ((ViewGroup) filterView.getParent()).removeView(filterView);
                filterView = null;
            }
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // Screens that add their fragments themselves do not get the old ones restored.
        super.onCreate(isUseFragment() ? savedInstanceState : null);
        beforeSetContentView();
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mContentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        if (isUseToolbar()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            mToolbar = LayoutInflater.from(this).inflate(R.layout.common_toolbar, root, false);
            root.addView(mToolbar);
            root.addView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
        } else {
            setContentView(mContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (SettingManager.getInstance().isBlueFilter()) {
            openFilter();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(filterSwitch,
                new IntentFilter("com.ralbetec.android.action.SWITCH_BLUE_FILTER"));
        unbinder = ButterKnife.bind(this);
        mActivity = this;
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initToolbar(savedInstanceState);
        initWidget(savedInstanceState);
        bindEventListener();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(filterSwitch);
        hideLoadingDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected abstract IPresenter initPresenter();

    protected abstract int getLayoutId();

    protected abstract void initWidget(Bundle savedInstanceState);

    public abstract void loadData();

    protected void beforeSetContentView() {
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isUseToolbar() {
        return true;
    }

    protected boolean isUseFragment() {
        return true;
    }

    /** The id of the view that the loading and error views replace; 0 for the whole content. */
    protected int setLoadingLayoutId() {
        return 0;
    }

    /** Without the toolbar, mToolbar is an empty view that is never shown. */
    protected void initToolbar(Bundle savedInstanceState) {
        if (mToolbar == null) {
            mToolbar = new View(this);
            return;
        }
        getToolbarLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void bindEventListener() {
    }

    public View getToolbar() {
        return mToolbar;
    }

    public View getToolbarLeftView() {
        return mToolbar.findViewById(R.id.common_toolbar_left);
    }

    public View getToolbarTitleView() {
        return mToolbar.findViewById(R.id.common_toolbar_title);
    }

    public View getToolbarRightView() {
        return mToolbar.findViewById(R.id.common_toolbar_right);
    }

    private StateView stateView() {
        if (stateView == null) {
            int id = setLoadingLayoutId();
            View target = id != 0 ? findViewById(id) : mContentView;
            stateView = new StateView(target, new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        }
        return stateView;
    }

    @Override
    public void showLoadingView() {
        stateView().showLoading();
    }

    @Override
    public void showContentView() {
        stateView().showContent();
    }

    @Override
    public void showErrorView() {
        stateView().showError();
    }

    /** Tells the user that a request failed; the screen's state stays as it is. */
    @Override
    public void showErr(ApiException e) {
        String message = e == null || TextUtils.isEmpty(e.message) ? getString(R.string.common_request_failed) : e.message;
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Lays a translucent warm filter over the whole window; touches pass through it. */
    public void openFilter() {
        if (filterView != null) {
            return;
        }
        filterView = new View(this);
        filterView.setBackgroundColor(ContextCompat.getColor(this, R.color.common_filter));
        filterView.setClickable(false);
        filterView.setFocusable(false);
        ((ViewGroup) getWindow().getDecorView()).addView(filterView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
