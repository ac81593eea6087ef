package com.ralbetec.babybus.core.service.baseview;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;
import com.ralbetec.babybus.core.service.BaseFragment;

/**
 * A fragment told through onVisibilityChanged each time the user starts or stops seeing it, for
 * example when its pager switches tabs.
 */
public abstract class BaseVisibilityFragment extends BaseFragment<IPresenter<MvpView>, MvpView> {

    @Override
    protected void onVisible() {
        super.onVisible();
        onVisibilityChanged(true);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        onVisibilityChanged(false);
    }

    protected void onVisibilityChanged(boolean visible) {
    }

    /** The empty view with the default image and the text; when reloadOnClick, a click loads again. */
    public void showEmptyViewDefault(String text, boolean reloadOnClick) {
        showEmptyView(com.ralbetec.babybus.core.service.R.drawable.common_state_empty, text, reloadOnClick);
    }
}
