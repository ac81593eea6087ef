package com.ralbetec.babybus.core.service;

import android.support.v4.content.ContextCompat;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The loading, error and empty views of a screen. They take the place of one view of the screen
 * (the one that the screen's setLoadingLayoutId() names, else its whole content): the first time a
 * state is shown, the state layout is put beside that view in its parent, with the same layout
 * params, and from then on one of the two is shown at a time.
 */
public class StateView {

    private final View target;
    private final Runnable reload;
    private View layout;
    private View loading;
    private TextView error;
    private TextView empty;
    private boolean emptyReloads;

    /** reload runs when the error view (or an empty view that allows it) is clicked. */
    public StateView(View target, Runnable reload) {
        this.target = target;
        this.reload = reload;
    }

    public void showLoading() {
        ensureLayout();
        show(loading);
    }

    public void showContent() {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        target.setVisibility(View.VISIBLE);
    }

    public void showError() {
        ensureLayout();
        show(error);
    }

    /** An empty view with the image (0 for none), the text (null for the default text). */
    public void showEmpty(int drawableRes, CharSequence text, boolean reloadOnClick) {
        ensureLayout();
        Drawable drawable = drawableRes == 0 ? null : ContextCompat.getDrawable(empty.getContext(), drawableRes);
        empty.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        empty.setText(text != null ? text : empty.getContext().getString(R.string.common_empty));
        emptyReloads = reloadOnClick;
        show(empty);
    }

    private void show(View state) {
        loading.setVisibility(state == loading ? View.VISIBLE : View.GONE);
        error.setVisibility(state == error ? View.VISIBLE : View.GONE);
        empty.setVisibility(state == empty ? View.VISIBLE : View.GONE);
        layout.setVisibility(View.VISIBLE);
        target.setVisibility(View.GONE);
    }

    private void ensureLayout() {
        if (layout != null) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        layout = LayoutInflater.from(target.getContext()).inflate(R.layout.common_layout_state, parent, false);
        parent.addView(layout, parent.indexOfChild(target) + 1, target.getLayoutParams());
        loading = layout.findViewById(R.id.common_state_loading);
        error = layout.findViewById(R.id.common_state_error);
        empty = layout.findViewById(R.id.common_state_empty);
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload.run();
            }
        });
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyReloads) {
                    reload.run();
                }
            }
        });
    }
}
