/*
 * Finds the introduction TextView under a root view and stores it in the activity's
 * appdetailTvIntroduction field; unbind drops both references again.
 */
package com.ralbetec.babybus.android.appdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the introduction text to the activity. unbind releases it and may be called only once.
 */
public class IntroductionActivity_ViewBinding implements Unbinder {
    private IntroductionActivity target;

    @UiThread
    public IntroductionActivity_ViewBinding(IntroductionActivity target) {
        // The decor view holds the window's whole view tree, so this constructor must run after
        // the activity's layout is set or the lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IntroductionActivity_ViewBinding(IntroductionActivity target, View source) {
        this.target = target;

        // Throws rather than storing null when no view has this id or it is not a TextView; the
        // quoted text names the field in that error.
        target.appdetailTvIntroduction = Utils.findRequiredViewAsType(source, R.id.appdetail_tv_introduction, "field 'appdetailTvIntroduction'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntroductionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appdetailTvIntroduction = null;
    }
}
