package com.ralbetec.babybus.core.service.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.babybus.core.service.R;

/**
 * A text shown in a few lines, with a toggle under it that shows it all or folds it again. The
 * toggle appears only when the text is longer than those lines; the listener gets the toggle view
 * and the new state, to restyle the toggle.
 */
public class ExpandableTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 3;

    private final TextView content;
    private final TextView toggle;
    private boolean expanded;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new TextView(context);
        content.setMaxLines(COLLAPSED_LINES);
        addView(content);
        toggle = new TextView(context);
        toggle.setText(R.string.common_expand);
        toggle.setVisibility(GONE);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                content.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
                if (listener != null) {
                    listener.onExpandStateChanged(toggle, expanded);
                }
            }
        });
        addView(toggle);
    }

    public void setText(CharSequence text) {
        content.setText(text);
        content.post(new Runnable() {
            @Override
            public void run() {
                // Without ellipsizing, the line count is that of the whole text.
                toggle.setVisibility(expanded || content.getLineCount() > COLLAPSED_LINES ? VISIBLE : GONE);
            }
        });
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
