/*
 * Drives the account screens under Robolectric against StubServer and AccountEndpoints. Each test
 * builds real activities, types into their fields, clicks, and then polls the main looper until
 * the server's answer shows up in a toast, a finishing activity or AccountManager's state. setUp
 * points the app at the server, empties it and re-initialises AccountManager before any screen
 * opens, and registers a counter for AccountEvent posts; tearDown removes that counter and clears
 * the app config. Verification codes are never typed from a constant: each test reads the code
 * that AccountEndpoints recorded for the phone number.
 */
package com.ralbetec.babybus.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralbetec.babybus.account.event.AccountEvent;
import com.ralbetec.babybus.account.ui.feedback.FeedbackActivity;
import com.ralbetec.babybus.account.ui.info.PersonInfoActivity;
import com.ralbetec.babybus.account.ui.info.PersonNickActivity;
import com.ralbetec.babybus.account.ui.login.LoginActivity;
import com.ralbetec.babybus.account.ui.modify.ModifyPasswordActivity;
import com.ralbetec.babybus.account.ui.order.OrderActivity;
import com.ralbetec.babybus.account.ui.vip.VipPayActivity;
import com.ralbetec.babybus.account.ui.webview.WebViewActivity;
import com.ralbetec.babybus.android.main.mvp.ConfigApi;
import com.ralbetec.babybus.core.service.appconfig.AppConfigService;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.host.Host;
import stubs.server.AccountEndpoints;
import stubs.server.StubServer;

/**
 * The account jobs through their screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String PHONE = "13800000001";

    /**
     * EventBus only calls subscriber methods that are public, so both the class and onEvent are
     * public.
     */
    public static class Events {
        int count;

        @Subscribe
        public void onEvent(AccountEvent event) {
            count++;
        }
    }

    /**
     * A fresh counter comes with each test instance, so counts never carry over between tests.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        // The app is pointed at the server before the reset and init, so AccountManager's init
        // already talks to the emptied server.
        Host.pointAppAtStandInServer();
        StubServer.reset();
        AccountManager.getInstance().init();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Without the unregister, earlier test instances would stay subscribed on the shared
        // default bus and keep counting.
        EventBus.getDefault().unregister(events);
        // The config set by the web page test is cleared here so later tests start without it.
        AppConfigService.getInstance().setConfig(null);
    }

    // ---- login

    @Test
    public void loginByCodeSavesTheUserAndPostsAnEvent() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_phone, PHONE);
        click(login, R.id.tv_send_code);
        // The send-code request runs off the main thread; the code is only readable once the
        // endpoint has stored it.
        await(() -> AccountEndpoints.current.sentCode(PHONE) != null);
        type(login, R.id.et_code, AccountEndpoints.current.sentCode(PHONE));
        click(login, R.id.tv_login_code);
        await(() -> AccountManager.getInstance().isLogin());

        assertEquals("小星星妈妈", AccountManager.getInstance().getUserBean().getNickName());
        // The test only requires that at least one AccountEvent was posted, not an exact number.
        assertTrue(events.count > 0);
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginByPasswordSavesTheUser() throws Exception {
        loginByPassword(PHONE, "password123");
        assertEquals(PHONE, AccountManager.getInstance().getUserBean().getPhone());
    }

    @Test
    public void wrongCodeWrongPasswordAndEmptyPhoneLogNobodyIn() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.tv_login_code);
        // The empty-phone check answers at once, without a server round trip, so the toast is
        // asserted without waiting.
        assertEquals(login.getString(R.string.account_modify_phone_null), ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_phone, PHONE);
        click(login, R.id.tv_send_code);
        await(() -> AccountEndpoints.current.sentCode(PHONE) != null);
        String code = AccountEndpoints.current.sentCode(PHONE);
        // Always types a code different from the sent one: a sent code of 1111 gets 2222, and any
        // other sent code gets 1111.
        type(login, R.id.et_code, code.equals("1111") ? "2222" : "1111");
        click(login, R.id.tv_login_code);
        await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_password, "not-the-password");
        click(login, R.id.tv_login_psd);
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // After both rejected attempts nobody is logged in and the login page stays open.
        assertFalse(AccountManager.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    // ---- profile and nickname

    @Test
    public void profileShowsTheUserAndLogsOut() throws Exception {
        loginByPassword(PHONE, "password123");
        PersonInfoActivity profile = Robolectric.setupActivity(PersonInfoActivity.class);

        assertEquals("小星星妈妈", text(profile, R.id.tv_name));
        assertEquals(PHONE, text(profile, R.id.tv_number));
        click(profile, R.id.tv_login_out);
        // Logging out takes effect at once, so no await is needed before this check.
        assertFalse(AccountManager.getInstance().isLogin());

        // With nobody logged in, the nickname row opens an empty nick page, and coming back from it
        // keeps the page.
        PersonInfoActivity nobody = Robolectric.setupActivity(PersonInfoActivity.class);
        click(nobody, R.id.layout_nick);
        // Without a logged-in user the nick page is started for a result with an empty nick extra.
        Intent nick = shadowOf(nobody).getNextStartedActivityForResult().intent;
        assertEquals("", nick.getStringExtra("nick"));
        // A canceled result from the nick page must leave the profile page open.
        shadowOf(nobody).receiveResult(nick, Activity.RESULT_CANCELED, null);
        assertFalse(nobody.isFinishing());
    }

    @Test
    public void nicknameNeedsThreeToTwentyCharactersAndTheServersConsent() throws Exception {
        loginByPassword(PHONE, "password123");
        PersonNickActivity nick = Robolectric.buildActivity(PersonNickActivity.class,
                new Intent().putExtra("nick", "小星星妈妈")).setup().get();

        type(nick, R.id.et_nick, "ab");
        click(nick, R.id.tv_confirm);
        assertEquals("字数太短", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.et_nick, "abcdefghijklmnopqrstu");
        click(nick, R.id.tv_confirm);
        assertEquals("字数太长", ShadowToast.getTextOfLatestToast());

        // This one passes the length check and is sent, but the server rejects it; the saved
        // nickname stays the old one and the page stays open.
        type(nick, R.id.et_nick, "管理员小明");
        click(nick, R.id.tv_confirm);
        await(() -> "昵称含有不允许使用的词".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小星星妈妈", AccountManager.getInstance().getUserBean().getNickName());
        assertFalse(nick.isFinishing());

        // The surrounding spaces are trimmed before saving, as the later checks on AccountManager
        // and a new profile page show.
        type(nick, R.id.et_nick, "  豆豆妈妈  ");
        click(nick, R.id.tv_confirm);
        await(nick::isFinishing);
        assertEquals("豆豆妈妈", AccountManager.getInstance().getUserBean().getNickName());
        PersonInfoActivity profile = Robolectric.setupActivity(PersonInfoActivity.class);
        assertEquals("豆豆妈妈", text(profile, R.id.tv_name));
    }

    // ---- password

    @Test
    public void passwordResetChecksRulesAndKeepsTheNewSignature() throws Exception {
        loginByPassword(PHONE, "password123");
        // Kept so the test can show that a successful reset stores a different login signature.
        String oldSignature = AccountManager.getInstance().getUserBean().getLoginSignature();
        ModifyPasswordActivity psd = Robolectric.setupActivity(ModifyPasswordActivity.class);

        click(psd, R.id.tv_send_code);
        // After sending a code the button shows the 60 second countdown text and stays disabled
        // while it runs.
        await(() -> "60s后重新获取".equals(text(psd, R.id.tv_send_code)));
        assertFalse(psd.findViewById(R.id.tv_send_code).isEnabled());
        await(() -> AccountEndpoints.current.sentCode(PHONE) != null);
        type(psd, R.id.et_code, AccountEndpoints.current.sentCode(PHONE));
        // A too-short password is refused on the device with the illegal-password toast, before
        // any request.
        type(psd, R.id.et_password, "short");
        click(psd, R.id.tv_confirm);
        assertEquals(psd.getString(R.string.account_modify_psd_illlegal), ShadowToast.getTextOfLatestToast());

        type(psd, R.id.et_password, "newpassword1");
        // A bare performClick is used instead of click, because the helper idles the main looper,
        // which could let the request finish and close the dialog before it is checked.
        psd.findViewById(R.id.tv_confirm).performClick();
        // The loading dialog shows while the request runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(psd::isFinishing);
        String signature = AccountManager.getInstance().getUserBean().getLoginSignature();
        assertNotNull(signature);
        assertFalse(signature.equals(oldSignature));
    }

    @Test
    public void loggedOutResetChangesThePassword() throws Exception {
        // With nobody logged in the reset page takes the phone number from its own field.
        ModifyPasswordActivity psd = Robolectric.setupActivity(ModifyPasswordActivity.class);
        type(psd, R.id.et_phone, PHONE);
        click(psd, R.id.tv_send_code);
        await(() -> AccountEndpoints.current.sentCode(PHONE) != null);
        type(psd, R.id.et_code, AccountEndpoints.current.sentCode(PHONE));
        type(psd, R.id.et_password, "newpassword1");
        click(psd, R.id.tv_confirm);
        await(psd::isFinishing);

        // Resetting while logged out does not log anyone in; the password login that follows only
        // succeeds if the new password was stored, since loginByPassword waits for isLogin and
        // throws after its time runs out.
        assertFalse(AccountManager.getInstance().isLogin());
        loginByPassword(PHONE, "newpassword1");
    }

    // ---- feedback

    @Test
    public void feedbackChecksFiltersAndSends() throws Exception {
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        click(feedback, R.id.feedback_tv_submit);
        assertEquals(feedback.getString(R.string.account_feedback_advice_null), ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback_et_content, " 很好用\uD83D\uDE00 ");
        click(feedback, R.id.feedback_tv_submit);
        // With content present, the next required field is the contact, so the missing-contact
        // toast comes second.
        assertEquals(feedback.getString(R.string.account_feedback_tel_null), ShadowToast.getTextOfLatestToast());

        type(feedback, R.id.feedback_et_contact, PHONE);
        click(feedback, R.id.feedback_tv_submit);
        await(feedback::isFinishing);

        assertEquals(feedback.getString(R.string.account_feedback_success), ShadowToast.getTextOfLatestToast());
        JsonObject sent = AccountEndpoints.current.feedback().get(0);
        assertEquals("很好用", sent.get("content").getAsString());
        assertEquals(PHONE, sent.get("contact").getAsString());
    }

    // ---- VIP

    @Test
    public void vipPurchaseEndsUnpaidEvenWhenThePaymentReportsSuccess() throws Exception {
        loginByPassword(PHONE, "password123");
        VipPayActivity vip = Robolectric.setupActivity(VipPayActivity.class);
        // The pay bar only shows once the VIP page has loaded its data from the server.
        await(() -> vip.findViewById(R.id.rl_pay_bottom).isShown());

        click(vip, R.id.tv_pay);
        // Waits until the server has recorded an order and the page has reported that the pay
        // method is not available, so the order exists but stays unpaid.
        await(() -> !AccountEndpoints.current.orders().isEmpty()
                && "支付宝不可用，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = AccountEndpoints.current.orders().get(0);
        assertFalse(order.get("Paid").getAsBoolean());

        // The test, and only the test, has the billing side report the payment as made.
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        paid.extData = "{\"TradeNo\":\"" + order.get("TradeNo").getAsString() + "\",\"MerchantNo\":\""
                + order.get("MerchantNo").getAsString() + "\"}";
        PayCallbackManager.getInstance().onPayResponse(paid);
        // Even with an OK error code the page ends on its pay_error fragment, because the order
        // the server holds is still unpaid.
        await(() -> vip.getSupportFragmentManager().findFragmentByTag("pay_error") != null);

        assertFalse(AccountManager.getInstance().isVip());
        // The last request the server saw is the order search, so the app asked the server about
        // the order rather than trusting the OK response.
        assertTrue(StubServer.requests().get(StubServer.requests().size() - 1).path.endsWith("Vip/SearchVipOrder"));
    }

    // ---- web pages

    @Test
    public void vipLinksOpenTheOrderAndWebPages() throws Exception {
        // Loads the common config from the server first, since the page links below need it;
        // tearDown clears it again.
        AppConfigService.getInstance().setConfig(new ConfigApi().fetchCommonConfig().blockingFirst().data);
        loginByPassword(PHONE, "password123");
        VipPayActivity vip = Robolectric.setupActivity(VipPayActivity.class);

        click(vip, R.id.iv_pay_record);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is replayed into a fresh OrderActivity, which is a WebViewActivity,
        // to read the URL its web view loaded.
        WebViewActivity order = Robolectric.buildActivity(OrderActivity.class, next).setup().get();
        assertTrue(shadowOf((WebView) order.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/vip/order.html"));

        RecyclerView list = vip.findViewById(R.id.account_recyclerView);
        // RecyclerView only creates rows near the visible area, so the list is scrolled to its
        // last item and the looper idled until the problem link's row exists.
        await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return vip.findViewById(R.id.tv_problem) != null;
        });
        click(vip, R.id.tv_problem);
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/vip/question.html"));
    }

    // ---- helpers

    private void loginByPassword(String phone, String password) throws Exception {
        // Shared by most tests; it fails with the await's AssertionError if the password login
        // never sets isLogin.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login_psd);
        await(() -> AccountManager.getInstance().isLogin());
    }

    /**
     * Setting the text directly fires the field's text watchers but not the keyboard, which the
     * screens here do not need.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // Idles the main looper after the click so work the click posted has run before the test
        // checks anything.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds (ten seconds at most). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 200 times with 50 ms sleeps, idling the main looper each time so posted
        // results reach the screens.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition must hold on a pass after the second, so the looper is always idled at
            // least three times before returning, even when the condition is true from the start.
            if (condition.call() && i > 1) {
                return;
            }
            Thread.sleep(50);
        }
        // Reached only when none of the 200 passes saw the condition hold.
        throw new AssertionError("condition not met");
    }
}
