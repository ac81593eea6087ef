/*
 * Draws an on/off switch as a rounded track with a white knob, both sized from the view's height.
 * The opened flag is its only state and drives the colour and the knob's side on each draw. Clicks
 * go through one listener set in the constructor: with no OnStateChangedListener the switch flips
 * itself, and otherwise it only reports the wish to flip, so the state changes only when the
 * listener calls toggleSwitch or setOpened.
 */
package com.ralbetec.babybus.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A click asks the listener to turn it on or off (the listener then calls
 * toggleSwitch to apply the change); without a listener it switches by itself.
 */
public class SwitchView extends View {

    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFCCCCCC;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setting it later still takes effect for
                // the next click.
                if (listener == null) {
                    toggleSwitch(!opened);
                } else if (opened) {
                    listener.toggleToOff(SwitchView.this);
                } else {
                    listener.toggleToOn(SwitchView.this);
                }
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    /** Sets the state, as shown at once. */
    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    /** Applies a switch that the user asked for. */
    public void toggleSwitch(boolean opened) {
        // Goes through setOpened, so a change the listener applies is redrawn the same way as a
        // direct set.
        setOpened(opened);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 52 by 30 dp, which resolveSize gives up whenever the parent sets an exact size;
        // at density 2 this is 104 by 60 pixels.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        // With a height of 60 and a width of 104, the track's corners have radius 30, the knob has
        // radius 28, so it sits 2 pixels inside the track, and its centre is at x 30 when off or x
        // 74 when on.
        float radius = h / 2 - 2;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(opened ? w - h / 2 : h / 2, h / 2, radius, paint);
    }

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }
}
