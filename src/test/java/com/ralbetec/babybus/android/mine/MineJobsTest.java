package com.ralbetec.babybus.android.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.main.MainActivity;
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
 * The mine page (/mine/main in MainActivity), its parental gate and the settings behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    private MainActivity main;
    private MineFragment mine;

    @Before
    public void setUp() throws Exception {
        StubServer.startAndPoint(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(com.ralbetec.babybus.android.main.R.id.main_tabs)).getChildAt(2).performClick();
        for (int i = 0; i < 40 && (mine == null || mine.rv_block.getAdapter() == null); i++) {
            Host.settle();
            mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("/mine/main");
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
    public void settingsOpenOnlyAfterTheRightAnswer() {
        Dialog gate = openGate();
        gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_confirm).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        Matcher m = Pattern.compile("(\\d+)\\D+(\\d+)").matcher(((TextView) gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_question)).getText());
        assertTrue(m.find());
        ((EditText) gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_answer))
                .setText(String.valueOf(Integer.parseInt(m.group(1)) * Integer.parseInt(m.group(2)) + 1));
        gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_confirm).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        m = Pattern.compile("(\\d+)\\D+(\\d+)").matcher(((TextView) gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_question)).getText());
        assertTrue(m.find());
        ((EditText) gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_answer))
                .setText(String.valueOf(Integer.parseInt(m.group(1)) * Integer.parseInt(m.group(2))));
        gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_confirm).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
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
            Host.settle();
            if (i == 7) {
                assertTrue(DeveloperHelper.getDefault().isShowAdLog());
                assertTrue(DeveloperHelper.getDefault().isShowApiLog());
            }
        }
        assertFalse(DeveloperHelper.getDefault().isShowAdLog());
        assertFalse(DeveloperHelper.getDefault().isShowAppLog());
    }

    private Dialog openGate() {
        RecyclerView grid = mine.rv_block;
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        return ShadowDialog.getLatestDialog();
    }
}
