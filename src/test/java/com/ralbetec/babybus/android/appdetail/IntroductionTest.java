/*
 * Builds the introduction activity under Robolectric with an app name and an HTML detail in its
 * intent extras. It then checks that the body shows the HTML as plain text and that the toolbar
 * title shows the name.
 */
package com.ralbetec.babybus.android.appdetail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The introduction page: the app's HTML text under its name.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroductionTest {

    @Test
    public void showsTheHtmlAsTextUnderTheAppName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroductionActivity.class)
                .putExtra("bundle_key_introduction_app_name", "识字乐园")
                .putExtra("bundle_key_introduction_detail", "<p>认识<b>汉字</b></p>");
        IntroductionActivity page = Robolectric.buildActivity(IntroductionActivity.class, intent).setup().get();
        // With the tags removed, the detail is the two text runs inside the paragraph joined
        // together, which is what this assertion expects after trim().
        assertEquals("认识汉字", ((TextView) page.findViewById(R.id.appdetail_tv_introduction)).getText().toString().trim());
        assertEquals("识字乐园", ((TextView) page.getToolbarTitleView()).getText().toString());
    }
}
