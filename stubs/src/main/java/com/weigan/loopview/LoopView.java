// Stand-in for LoopView (not served): a wheel picker over the platform NumberPicker.
package com.weigan.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.util.List;

public class LoopView extends NumberPicker {

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<String> items) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.size() - 1);
        setDisplayedValues(items.toArray(new String[0]));
    }

    public void setNotLoop() {
        setWrapSelectorWheel(false);
    }

    public void setTextSize(float sp) {
        // Resizes only NumberPicker's EditText; the other drawn rows keep their size, unlike
        // LoopView, which sizes every item.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            }
        }
    }

    public void setCurrentPosition(int position) {
        setValue(position);
    }

    public int getSelectedItem() {
        return getValue();
    }
}
