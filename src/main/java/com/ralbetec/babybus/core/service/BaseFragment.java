/*
 * Supplies the lifecycle shared by the app's fragments. onCreateView builds the view and
 * presenter, then either loads at once or waits. updateVisibility runs from every visibility and
 * lifecycle callback and turns the combined state into single onVisible or onInvisible edges; the
 * first onVisible runs a deferred load. The visible and loaded flags are the shared state, and
 * both are reset with each new view, so a recreated view loads again. The state views wrap
 * mRootView through a StateView that is built when first needed.
 */
package com.ralbetec.babybus.core.service;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;
import com.ralbetec.babybus.core.network.ApiException;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments. onCreateView inflates getLayoutId, binds the views, attaches the
 * presenter (initPresenter may return null) and runs initView and bindEventListener; loadData runs
 * then, or, when isLazyLoad, the first time the fragment becomes visible. onVisible and onInvisible
 * follow what the user sees: the page selected in a pager (setUserVisibleHint), not hidden
 * (onHiddenChanged) and resumed.
 */
public abstract class BaseFragment<P extends IPresenter<V>, V extends MvpView> extends Fragment implements MvpView {

    protected FragmentActivity mActivity;
    protected P mPresenter;
    private View mRootView;
    private Unbinder unbinder;
    private StateView stateView;
    /**
     * The visibility last reported through onVisible or onInvisible; updateVisibility compares
     * against it so each change fires once.
     */
    private boolean visible;
    /**
     * Whether loadData has run for the current view.
     */
    private boolean loaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, layout);
        mActivity = getActivity();
        mPresenter = (P) initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        // A new view needs a new StateView and a new load, because the old StateView points at the
        // destroyed layout.
        stateView = null;
        loaded = false;
        View root = layout;
        if (setLoadingLayoutId() == 0) {
            // The states take the place of the whole layout, so it gets a parent of its own.
            FrameLayout frame = new FrameLayout(layout.getContext());
            // The frame takes the layout's params so the container lays it out the same way; with
            // a null container, inflate gives none and the frame keeps its defaults.
            if (layout.getLayoutParams() != null) {
                frame.setLayoutParams(layout.getLayoutParams());
            }
            frame.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            root = frame;
            // mRootView is the view that StateView hides; the state layout is added beside it
            // inside the frame.
            mRootView = layout;
        } else {
            // If the id is not in the layout, mRootView is null and the show methods do nothing.
            mRootView = layout.findViewById(setLoadingLayoutId());
        }
        // initView gets the inflated layout, not the wrapping frame.
        initView(layout, savedInstanceState);
        bindEventListener();
        // With lazy loading the first load waits for onVisible, which updateVisibility fires only
        // once the fragment is resumed and has a view.
        if (!isLazyLoad()) {
            loaded = true;
            loadData();
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that the next view's first updateVisibility counts as a change and fires
        // onVisible.
        visible = false;
        mRootView = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    protected abstract IPresenter initPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);

    public abstract void loadData();

    protected void bindEventListener() {
    }

    protected boolean isLazyLoad() {
        return true;
    }

    /** The id of the view that the loading and error views replace; 0 for the whole layout. */
    protected int setLoadingLayoutId() {
        return 0;
    }

    protected void onVisible() {
        // loaded limits this to one load per view; later visits only pass through. The reload
        // click in stateView calls loadData directly, bypassing this flag.
        if (!loaded && getView() != null) {
            loaded = true;
            loadData();
        }
    }

    protected void onInvisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    private void updateVisibility() {
        // Example: a pager page that is resumed but not selected has getUserVisibleHint false, so
        // now is false. Selecting it flips now to true and fires onVisible once; hiding it with
        // onHiddenChanged(true) fires onInvisible.
        boolean now = isResumed() && getUserVisibleHint() && !isHidden() && getView() != null;
        if (now != visible) {
            visible = now;
            if (now) {
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

    /**
     * Built on first use rather than in onCreateView, so a screen that never shows a state adds no
     * state layout.
     */
    private StateView stateView() {
        if (stateView == null) {
            stateView = new StateView(mRootView, new Runnable() {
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
        // mRootView is null after onDestroyView, so a late call from the presenter is ignored
        // instead of touching a destroyed layout.
        if (mRootView != null) {
            stateView().showLoading();
        }
    }

    @Override
    public void showContentView() {
        if (mRootView != null) {
            stateView().showContent();
        }
    }

    @Override
    public void showErrorView() {
        if (mRootView != null) {
            stateView().showError();
        }
    }

    /** An empty view showing the image. */
    public void showEmptyView(int drawableRes) {
        showEmptyView(drawableRes, null, false);
    }

    protected void showEmptyView(int drawableRes, CharSequence text, boolean reloadOnClick) {
        if (mRootView != null) {
            stateView().showEmpty(drawableRes, text, reloadOnClick);
        }
    }

    /** Tells the user that a request failed; the screen's state stays as it is. */
    @Override
    public void showErr(ApiException e) {
        // Without an activity there is no context for the string or the toast, so the error is
        // dropped.
        if (mActivity == null) {
            return;
        }
        String message = e == null || TextUtils.isEmpty(e.message) ? mActivity.getString(R.string.common_request_failed) : e.message;
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }
}
