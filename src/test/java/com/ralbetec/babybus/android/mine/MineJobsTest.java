/*
 * Robolectric tests that drive the mine fragment against the stub server, along with the settings
 * and sleep screens reached from it. setUp runs before each test: it points the app at the server,
 * builds the fragment through its route and attaches it to a bare AppCompatActivity. It then
 * blocks until the fragment's grid has an adapter, so every test starts from a loaded grid.
 * Helpers lay the grid out, tap one cell and read back the Intent that the tap started, checking
 * the activity first and then the application. The field opened keeps the last such Intent so a
 * test can read its extras.
 */
package com.ralbetec.babybus.android.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.account.ui.feedback.FeedbackActivity;
import com.ralbetec.babybus.account.ui.webview.WebViewActivity;
import com.ralbetec.babybus.android.downloadmanager.VideoCacheActivity;
import com.ralbetec.babybus.android.downloadmanager.VideoDownloadActivity;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.setting.SettingActivity;
import com.ralbetec.babybus.android.setting.SleepActivity;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;
import com.ralbetec.babybus.core.util.SharedPrefs;
import com.ralbetec.babybus.core.widget.SwitchView;
import com.weigan.loopview.LoopView;

import cn.bingoogolapple.badgeview.BGABadgeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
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

    /**
     * A plain AppCompatActivity holding only the mine fragment; tests that check the eye filter
     * build their own MainActivity.
     */
    private AppCompatActivity main;
    private MineFragment mine;
    /**
     * Set by open to the Intent its tap started, or null when nothing started, so a caller can
     * read extras such as the url afterwards.
     */
    private Intent opened;

    @Before
    public void setUp() throws Exception {
        // Done first, ahead of building the fragment whose loaded grid the wait below depends on.
        Host.pointAppAtStandInServer();
        // The page as MainActivity shows it: the fragment that the route /mine/main gives.
        main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // For a fragment route, ARouter's navigation returns the fragment instance; the cast fails
        // if the route yields another type.
        mine = (MineFragment) ARouter.getInstance().build("/mine/main").navigation();
        // commitNow attaches the fragment synchronously, so its view and rv_block exist by the
        // next line; the tag repeats the route path.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine, "/mine/main").commitNow();
        // The tests take an adapter on the grid as the sign that the server data has been bound.
        Host.waitFor(() -> mine.rv_block.getAdapter() != null);
    }

    @Test
    public void gridComesFromServer() {
        RecyclerView grid = mine.rv_block;
        // The on-line functions of the server data, after the header.
        assertEquals(14 + 1, grid.getAdapter().getItemCount());
        assertEquals("版本号：1", mine.tv_version.getText().toString());
        // A fixed 1080 by 4000 layout makes the RecyclerView create holders; without it
        // findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        // Cell 4 is the parental settings cell, the one that openGate taps.
        assertEquals("家长设置", ((TextView) grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.mine_tv_name)).getText().toString());
    }

    @Test
    public void settingsOpenOnlyAfterTheRightAnswer() throws Exception {
        Dialog gate = openGate();
        // Confirming with an empty answer must start nothing.
        gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_confirm).performClick();
        assertNull(nextStarted());
        // The regex takes the first two runs of digits in the question, and the right answer is
        // their product; for a question holding 6 and 7 the answer is 42.
        Matcher m = Pattern.compile("(\\d+)\\D+(\\d+)").matcher(((TextView) gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_question)).getText());
        assertTrue(m.find());
        ((EditText) gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_answer))
                .setText(String.valueOf(Integer.parseInt(m.group(1)) * Integer.parseInt(m.group(2)) + 1));
        // The product plus one, 43 in that example, is refused as well.
        gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_confirm).performClick();
        assertNull(nextStarted());

        // The question is read again rather than reusing the first match, so the test holds
        // whether or not a wrong answer changes it.
        m = Pattern.compile("(\\d+)\\D+(\\d+)").matcher(((TextView) gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_question)).getText());
        assertTrue(m.find());
        ((EditText) gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_answer))
                .setText(String.valueOf(Integer.parseInt(m.group(1)) * Integer.parseInt(m.group(2))));
        gate.findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_confirm).performClick();
        // Only the exact product leads on to SettingActivity.
        Intent next = nextStarted();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTapClearsTheBadgeAndPullingAlsoRefreshesTheAccount() throws Exception {
        // Cell 3's badge is shown when the grid first loads.
        BGABadgeView badge = item(3).findViewById(R.id.mine_bv_icon);
        assertTrue(badge.isShowBadge());
        item(3).performClick();
        assertFalse(badge.isShowBadge());

        // A user is saved before pulling so the refresh's requests can be checked for the account
        // call at the end.
        AccountManager.getInstance().saveUser(new UserBean());
        // Cleared before the pull so the request log checked below comes from the refresh.
        StubServer.reset();
        // The refresh installs a new adapter, so comparing references tells the test when it has
        // finished.
        RecyclerView.Adapter before = mine.rv_block.getAdapter();
        mine.refreshLayout.autoRefresh();
        Host.waitFor(() -> mine.rv_block.getAdapter() != before);
        // Logging out here keeps the saved user from leaking into other tests.
        AccountManager.getInstance().logout();
        // The rebuilt grid still shows no badge, so the tap's clearing outlived the reload.
        assertFalse(((BGABadgeView) item(3).findViewById(R.id.mine_bv_icon)).isShowBadge());
        assertTrue(StubServer.requests().toString().contains("Account/GetUserInfo"));
    }

    @Test
    public void functionsDispatchByCodeAndType() throws Exception {
        // The expected urls below are joined onto this base.
        String base = StubServer.get().baseUrl();
        // open answers with the started class name, the path of a route with no screen, or the
        // action and data of an implicit Intent.
        assertEquals("/videorecord/main", open(1));
        assertEquals(VideoCacheActivity.class.getName(), open(2));
        assertEquals(VideoDownloadActivity.class.getName(), open(3));
        // Named by string, since the test does not import the class.
        assertEquals("com.ralbetec.babybus.android.appmanager.AppManagerActivity", open(5));
        assertEquals("/setting/about_us", open(12));
        // Cell 9 opens WebViewActivity, and its url extra is read from the Intent that open kept.
        assertEquals(WebViewActivity.class.getName(), open(9));
        assertEquals(base + "/babybook/index.html", opened.getStringExtra("url"));
        // An implicit ACTION_VIEW Intent with no component, so open returns its action and data
        // joined by a space.
        assertEquals(Intent.ACTION_VIEW + " " + base + "/community.html", open(10));
        // Without WeChat installed, cell 11 starts nothing and only shows a toast.
        assertNull(open(11));
        assertEquals("请安装微信后再试", ShadowToast.getTextOfLatestToast());

        assertEquals(FeedbackActivity.class.getName(), open(13));
        // Cell 14 starts nothing at first and asks for confirmation in an AlertDialog instead.
        assertNull(open(14));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("儿歌点点,安装包", shadowOf(confirm).getMessage().toString());
        // The positive button hands a request to the system DownloadManager; settle lets that work
        // finish before the shadow is read.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        // getRequest(0) is the first request enqueued since the shadow was created.
        DownloadManager.Request request = shadowOf(main.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals(base + "/media/apps/songs.apk", shadowOf(request).getUri().toString());
    }

    @Test
    public void qqGroupRateAndShareBoard() throws Exception {
        item(6).performClick();
        // Cell 6 shows a dialog, and only its confirm button starts the QQ deep link.
        ShadowDialog.getLatestDialog().findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_confirm).performClick();
        assertTrue(nextStarted().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?"));

        item(7).performClick();
        // Rating opens the market page for this app's own package name.
        assertEquals("market://details?id=" + main.getPackageName(), nextStarted().getDataString());

        item(8).performClick();
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The share board lists its five targets in this order.
        assertEquals("[QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, MORE]", java.util.Arrays.toString(board.getItems()));
        // Item 0 is QQ; with no QQ client installed it only shows a toast.
        board.clickOnItem(0);
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everySwitchIsWrittenAtOnceAndReadBackWhenReopened() throws Exception {
        // Marks the first external files directory as removable, so the SD-card-first switch has a
        // card to use.
        ShadowEnvironment.setExternalStorageRemovable(main.getExternalFilesDirs(null)[0], true);
        // Built before any switch changes, so the test can check that the filter reaches a screen
        // that is already open as well as a new one.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(filtered(home));
        // cache, mobile play, mobile download, sound, eye protection, SD card first
        int[] ids = {R.id.setting_sv_cache, R.id.setting_sv_4g, R.id.setting_sv_4g_download,
                R.id.setting_sv_voice, R.id.setting_sv_blue_filter, R.id.setting_sv_sd};
        // Each tap flips a switch, so these expected values are the inverse of the starting state:
        // cache and sound start on and the other four start off.
        boolean[] changed = {false, true, true, false, true, true};
        SettingActivity first = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // One tap per switch, in the same order that changed and stored use.
        for (int id : ids) {
            first.findViewById(id).performClick();
        }
        Host.settle();
        SettingManager s = SettingManager.getInstance();
        // Read back from SettingManager in the order of ids.
        boolean[] stored = {s.isCanCache(), s.isCan4GOnPlayWholeApp(), s.isCan4GOnDownloadWholeApp(), s.isCanVoice(), s.isBlueFilter(), s.isCanSDFirst()};
        assertTrue(java.util.Arrays.equals(changed, stored));
        // Both the home opened earlier and a freshly built one carry the filter overlay.
        assertTrue(filtered(home));
        assertTrue(filtered(Robolectric.buildActivity(MainActivity.class).setup().get()));
        // SD card first rewrites the video folder where start-up keeps it.
        assertEquals(VideoDownloadHelper.getDownloadPath(), main.getSharedPreferences("video", 0).getString("DB_CONFIG_VIDEO_PATH", null));

        // A new settings screen must show each switch in its stored state.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int i = 0; i < ids.length; i++) {
            assertEquals(changed[i], ((SwitchView) again.findViewById(ids[i])).isOpened());
        }
        // One more tap turns the filter off, and the home that is already open loses its overlay.
        again.findViewById(R.id.setting_sv_blue_filter).performClick();
        Host.settle();
        assertFalse(filtered(home));
    }

    @Test
    public void watchTimeOnTheWheelAndTheSleepScreen() throws Exception {
        // A nonzero used time, so the reset to 0 that follows a new limit can be observed.
        SettingManager.getInstance().setUsedWatchTime(5000);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_rl_watch_time).performClick();
        // The watch-time picker is a PopupWindow, found through the application's shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((LoopView) pop.getContentView().findViewById(R.id.setting_wv)).setCurrentPosition(3);
        // The ok button applies the wheel's choice.
        pop.getContentView().findViewById(R.id.setting_tv_ok).performClick();
        // Wheel position 3 yields 30 minutes, that is 1,800,000 ms.
        assertEquals(30 * 60 * 1000, SettingManager.getInstance().getWatchTime());
        assertEquals(0, SettingManager.getInstance().getUsedWatchTime());
        // The label shows entry 3 of the same string array the wheel offers.
        assertEquals(settings.getResources().getStringArray(R.array.setting_watch_time_list)[3],
                ((TextView) settings.findViewById(R.id.setting_tv_watch_time)).getText().toString());
        assertFalse(pop.isShowing());
        Host.settle();

        settings.findViewById(R.id.setting_rl_sleep).performClick();
        // The sleep screen's Intent is passed to buildActivity so it starts with the extras it was
        // given.
        Intent sleep = shadowOf(settings).getNextStartedActivity();
        assertEquals(SleepActivity.class.getName(), sleep.getComponent().getClassName());
        SleepActivity screen = Robolectric.buildActivity(SleepActivity.class, sleep).setup().get();
        ((Switch) screen.findViewById(R.id.setting_sw_sleep)).setChecked(true);
        // Checking the switch stores the timed close at once, without a save step.
        assertTrue(SettingManager.getInstance().isTimedCloseOn());
    }

    @Test
    public void eyeProtectionWaitsForTheReviewWhenAsked() throws Exception {
        // With this flag set, the eye filter first asks for a review instead of switching on.
        new SharedPrefs(main).putBoolean("isBlueFilterCommentNeedShow", true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchView eye = settings.findViewById(R.id.setting_sv_blue_filter);
        // The first tap leaves both the switch and the stored setting off.
        eye.performClick();
        Host.settle();
        assertFalse(eye.isOpened());
        assertFalse(SettingManager.getInstance().isBlueFilter());

        // The review prompt is a dialog fragment tagged "comment".
        CommonDialog comment = (CommonDialog) settings.getSupportFragmentManager().findFragmentByTag("comment");
        ((ViewGroup) comment.getView().findViewById(com.ralbetec.babybus.core.service.R.id.core_dialog_buttons)).getChildAt(0).performClick();
        // Its first button opens the market page for this app.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
        // After the review button, a tap turns the filter on.
        eye.performClick();
        assertTrue(SettingManager.getInstance().isBlueFilter());
    }

    @Test
    public void sevenTapsTurnLogsOnAndTenTurnThemOff() throws Exception {
        // Each tap is followed by an idle so its work runs before the next tap; after tap 7 the ad
        // and API logs are on, and after tap 10 the checked logs are off.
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

    /** Whether the eye-protection filter lies over the screen. */
    private static boolean filtered(Activity activity) {
        // The decor view's last child is drawn on top, which is where the filter overlay is looked
        // for.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        Drawable top = decor.getChildAt(decor.getChildCount() - 1).getBackground();
        // Only a ColorDrawable of exactly the common_filter colour counts; any other background
        // reads as unfiltered.
        return top instanceof ColorDrawable && ((ColorDrawable) top).getColor() == activity.getColor(R.color.common_filter);
    }

    /**
     * Idles the main looper so posted starts land, then looks in the activity's record and falls
     * back to the application's, which holds starts made through the application context.
     */
    private Intent nextStarted() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        // getNextStartedActivity removes what it returns, so each started Intent is seen once.
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Dialog openGate() throws Exception {
        // Cell 4 is the parental settings cell; its gate is the latest dialog shown.
        item(4).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private View item(int position) {
        RecyclerView grid = mine.rv_block;
        // Laid out again on every call, because a refresh replaces the adapter and its holders.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        // A position outside the 4000-pixel layout has no holder, and this line then throws
        // NullPointerException.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a function: the screen or outside intent it starts, or the path of a route that has no screen, or null. */
    private String open(int position) {
        // Recording starts before the tap, so the first entry is the route this tap asked for.
        List<String> lost = Host.recordMissingRoutes();
        item(position).performClick();
        opened = nextStarted();
        if (opened != null) {
            // An Intent with a component gives its class name; an implicit one gives its action
            // and data.
            return opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getAction() + " " + opened.getDataString();
        }
        // Null when the tap neither started anything nor asked for a missing route.
        return lost.isEmpty() ? null : lost.get(0);
    }
}
