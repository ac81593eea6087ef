/*
 * Keeps the current user in memory and mirrors it as Gson JSON in SharedPreferences. init() must
 * run before isLogin, isVip or getUserBean can reflect a saved login. saveUser and logout change
 * both copies and post an AccountEvent on the default EventBus. updateUserInfo fetches the user on
 * an io thread and saves it on the main thread, but only while someone is still logged in.
 * getVipInfoText builds the VIP header from the same vip fields that isVip checks.
 */
package com.ralbetec.babybus.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.babybus.account.base.AccountBaseCallback;
import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.account.event.AccountEvent;
import com.ralbetec.babybus.account.repository.AccountRepository;
import com.ralbetec.babybus.account.util.VipTimeUtils;
import com.ralbetec.babybus.core.CoreApp;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The logged-in user: kept in the prefs "account", read back by init(). Each change posts an
 * AccountEvent.
 */
public class AccountManager {

    private static final String PREFS = "account";
    private static final String KEY_USER = "user";

    private static volatile AccountManager instance;

    private final Gson gson = new Gson();
    private UserBean user;

    public static AccountManager getInstance() {
        // This is double-checked locking. The volatile field lets the unsynchronised first check
        // see a fully built instance. The second check stops two threads that both saw null from
        // each creating one.
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * The prefs are looked up through CoreApp's context on every call rather than cached.
     */
    private SharedPreferences prefs() {
        return CoreApp.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads the user saved by an earlier session.
     */
    public void init() {
        String json = prefs().getString(KEY_USER, null);
        // A missing or empty entry means nobody is logged in.
        user = TextUtils.isEmpty(json) ? null : gson.fromJson(json, UserBean.class);
    }

    public boolean isLogin() {
        return user != null;
    }

    /**
     * A VIP is a logged-in user whose membership is of type 1 and not expired.
     */
    public boolean isVip() {
        return user != null && user.getVipExpiry() != 1 && user.getVipType() == 1;
    }

    public UserBean getUserBean() {
        return user;
    }

    public void saveUser(UserBean userBean) {
        user = userBean;
        // apply() writes in the background. The field is set first, so isLogin is correct at once.
        prefs().edit().putString(KEY_USER, gson.toJson(userBean)).apply();
        EventBus.getDefault().post(new AccountEvent(true));
    }

    public void logout() {
        user = null;
        prefs().edit().remove(KEY_USER).apply();
        EventBus.getDefault().post(new AccountEvent(true));
    }

    /**
     * Reloads the logged-in user (membership included) from the server and saves it.
     */
    public void updateUserInfo() {
        new AccountRepository().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AccountBaseCallback<UserBean>() {
                    @Override
                    public void onSuccess(AccountBaseResBean<UserBean> bean) {
                        // isLogin is checked again when the answer arrives, so a logout made
                        // during the request is not undone by saving the old user.
                        if (bean.isSuccess() && bean.getData() != null && isLogin()) {
                            saveUser(bean.getData());
                        }
                    }
                });
    }

    public void refreshAccount() {
        if (isLogin()) {
            updateUserInfo();
        }
    }

    public String getWxAppId() {
        return CoreApp.getContext().getString(R.string.account_wx_app_id);
    }

    /**
     * The header line of the VIP page: the end date for a VIP, or the offer.
     */
    public String getVipInfoText() {
        // Returns an empty string for a logged-out user.
        if (user == null) {
            return "";
        }
        if (isVip()) {
            // VipTimeUtils turns the end-time text into milliseconds, which are then shown as a
            // yyyy-MM-dd date in the default time zone.
            String end = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    .format(new Date(VipTimeUtils.parseTime(user.getVipEndTime())));
            return "会员有效期至" + end;
        }
        // A non-VIP whose expiry flag is 1 or whose type is -1 gets the expired text. Any other
        // non-VIP gets the offer.
        if (user.getVipExpiry() == 1 || user.getVipType() == -1) {
            return "会员已过期";
        }
        return "开通会员，畅享无广告";
    }
}
