/*
 * Tests start-up against StubServer: the splash fetching common config before opening
 * MainActivity, the soft-update dialog and its no-remind choice, and how ScheduleStateHelper turns
 * the settings prefs into a do-not-disturb code. Config lives in the AppConfigService singleton
 * and the static MainActivity.configLoaded, so each test sets them before building an activity.
 * findText searches a view tree depth-first for the first TextView with exactly the given text.
 */
package com.ralbetec.babybus.android.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetec.babybus.android.main.mvp.ConfigApi;
import com.ralbetec.babybus.android.main.util.ScheduleStateHelper;
import com.ralbetec.babybus.core.service.appconfig.AppConfigService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubs.host.Host;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Start-up, the soft-update prompt and the parental limits, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

    @Before
    public void setUp() {
        Host.pointAppAtStandInServer();
    }

    @Test
    public void splashLoadsConfigFromServerThenOpensMain() throws Exception {
        // With no config, the splash has to ask the server for one.
        AppConfigService.getInstance().setConfig(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Host.awaitStartedActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MainActivity.configLoaded);
        // Target update version 2 must come from the server's reply.
        assertEquals(2, AppConfigService.getInstance().getConfig().getGrayReleaseConfig().getTargetUpdateVersion());
        boolean asked = false;
        for (StubServer.LoggedRequest r : StubServer.requests()) {
            // Config/GetCommonConfig, or Product/GetCommonConfig with the host replacement on.
            asked |= r.path.endsWith("GetCommonConfig");
        }
        assertTrue(asked);
    }

    @Test
    public void softUpdateShowsForNewerVersionAndNoRemindStopsIt() throws Exception {
        // Config is fetched synchronously through blockingFirst and marked loaded, so MainActivity
        // starts as if the splash had run.
        AppConfigService.getInstance().setConfig(new ConfigApi().fetchCommonConfig().blockingFirst().data);
        MainActivity.configLoaded = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        View root = dialog.getDialog().getWindow().getDecorView();
        assertNotNull(findText(root, "立即更新"));
        assertNotNull(findText(root, "以后再说"));
        // After "no remind" is chosen, a second MainActivity must not show the dialog, so the
        // choice outlives the activity.
        findText(root, "不再提醒").performClick();
        Host.settle();

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void doNotDisturbStates() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("setting_manager", Context.MODE_PRIVATE);
        // Zero-padded 24-hour "HH:mm" strings order the same as times, which the compareTo relies
        // on. At 14:30, later is "23:59", so the first period below runs from 23:59 across
        // midnight to 14:30.
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        String later = now.compareTo("23:00") < 0 ? "23:59" : "00:00";
        // With no limits set, play is allowed, which is code 0.
        assertEquals(0, ScheduleStateHelper.getDoNotDisturbState());
        // A play period that ends before now (and spans midnight back to later) shuts playing.
        prefs.edit().putBoolean("period_control", true).putString("period_start", later).putString("period_end", now).commit();
        assertEquals(1, ScheduleStateHelper.getDoNotDisturbState());
        // One that starts now and spans midnight lets play.
        prefs.edit().putString("period_start", now).putString("period_end", now.equals("00:00") ? "23:59" : "00:00").commit();
        assertEquals(0, ScheduleStateHelper.getDoNotDisturbState());
        // Playing all day, but a timed close spanning midnight covers now.
        prefs.edit().putString("period_start", "00:00").putString("period_end", "24:00")
                .putBoolean("timed_close", true).putString("timed_close_start", now).putString("timed_close_end", now.equals("00:00") ? "23:59" : "00:00").commit();
        assertEquals(2, ScheduleStateHelper.getDoNotDisturbState());
        // Paused control lets play, but a reached play count still stops it.
        prefs.edit().putBoolean("control_paused", true).putInt("play_count_control", 1).putInt("play_count_limit", 5).putInt("play_count", 5).commit();
        assertEquals(3, ScheduleStateHelper.getDoNotDisturbState());
    }

    static View findText(View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled text with the same
        // characters still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches, which the assertNotNull calls turn into a failure for a
        // missing button.
        return null;
    }
}
