package com.ralbetec.babybus.core.service.widget.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The download button of an app's detail page: a horizontal bar that fills as the package
 * downloads.
 */
public class AppDownloadProgressBar extends ProgressBar {

    public AppDownloadProgressBar(Context context) {
        this(context, null);
    }

    public AppDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
