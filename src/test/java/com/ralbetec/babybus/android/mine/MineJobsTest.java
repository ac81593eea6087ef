package com.ralbetec.babybus.android.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.setting.SettingActivity;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.widget.SwitchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.host.Host;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine page (/mine/main), its parental gate and the settings behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    private AppCompatActivity main;
    private MineFragment mine;

    @Before
    public void setUp() throws Exception {
        StubServer.startAndPoint(RuntimeEnvironment.getApplication());
        // The page as MainActivity shows it: the fragment that the route /mine/main gives.
        main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        mine = (MineFragment) ARouter.getInstance().build("/mine/main").navigation();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine, "/mine/main").commitNow();
        for (int i = 0; i < 40 && mine.rv_block.getAdapter() == null; i++) {
            Host.settle();
        }
    }

    @Test
    public void gridComesFromServer() {
        RecyclerView grid = mine.rv_block;
        // The on-line functions of the server data, after the header.
        assertEquals(12 + 1, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        assertEquals("家长设置", ((TextView) grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.mine_tv_name)).getText().toString());
    }

    @Test
    public void settingsOpenOnlyAfterTheRightAnswer() throws Exception {
        Dialog gate = openGate();
        gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_confirm).performClick();
        assertNull(nextStarted());
        Matcher m = Pattern.compile("(\\d+)\\D+(\\d+)").matcher(((TextView) gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_question)).getText());
        assertTrue(m.find());
        ((EditText) gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_answer))
                .setText(String.valueOf(Integer.parseInt(m.group(1)) * Integer.parseInt(m.group(2)) + 1));
        gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_confirm).performClick();
        assertNull(nextStarted());

        m = Pattern.compile("(\\d+)\\D+(\\d+)").matcher(((TextView) gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_question)).getText());
        assertTrue(m.find());
        ((EditText) gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_answer))
                .setText(String.valueOf(Integer.parseInt(m.group(1)) * Integer.parseInt(m.group(2))));
        gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_confirm).performClick();
        Intent next = nextStarted();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSettingSwitchIsKeptWhenReopened() throws Exception {
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
        SwitchView cache = first.get().findViewById(com.yw.kidsongs.R.id.mine_tv_version);
        assertTrue(cache.isOpened());
        cache.performClick();
        Host.settle();
        first.pause().stop().destroy();
        assertFalse(SettingManager.getInstance().isCanCache());

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((SwitchView) again.findViewById(com.yw.kidsongs.R.id.mine_tv_version)).isOpened());
    }

    @Test
    public void sevenTapsTurnLogsOnAndTenTurnThemOff() throws Exception {
        for (int i = 1; i <= 10; i++) {
            mine.tv_version.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (i == 7) {
                assertTrue(DeveloperHelper.getDefault().isShowAdLog());
                assertTrue(DeveloperHelper.getDefault().isShowApiLog());
            }
        }
        assertFalse(DeveloperHelper.getDefault().isShowAdLog());
        assertFalse(DeveloperHelper.getDefault().isShowAppLog());
    }

    private Intent nextStarted() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Dialog openGate() throws Exception {
        // ARouter starts routed screens from the context it was first initialised with; on the
        // host each test has a new application.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        RecyclerView grid = mine.rv_block;
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        return ShadowDialog.getLatestDialog();
    }
}
