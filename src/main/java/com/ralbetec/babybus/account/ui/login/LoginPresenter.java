/*
 * Sends phone logins to the account repository, either by captcha through a LoginReq or by
 * password, and passes the outcome back to the login view. Each path shows a loading dialog first
 * and hides it in both the success and the error callback. If the server marks a response
 * successful, the user is saved through AccountManager before the view gets onLoginSuccess; if it
 * marks it failed, only its message is shown. Request errors show a toast and record a
 * failed-login analytics event whose key depends on whether the network is connected.
 */
package com.ralbetec.babybus.account.ui.login;

import android.text.TextUtils;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.base.AccountBaseCallback;
import com.ralbetec.babybus.account.base.AccountBasePresenter;
import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.account.req.LoginReq;
import com.ralbetec.babybus.account.util.AccountStrings;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.config.NetworkChecker;
import com.ralbetec.babybus.core.service.util.PlayerControl;

public class LoginPresenter extends AccountBasePresenter<LoginContract.View> implements LoginContract.Presenter {

    @Override
    public void loginByCaptcha(String phoneNum, String code) {
        // The dialog is opened before subscribing and both onSuccess and onError close it, so any
        // new exit from this callback needs the same hideLoadingDialog call.
        getView().showLoadingDialog("登录中");
        LoginReq loginReq = new LoginReq();
        loginReq.setPhone(phoneNum);
        loginReq.setCaptchaNo(code);

        subscribe(accountRepo.login(loginReq), new AccountBaseCallback<UserBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AccountBaseResBean<UserBean> bean) {
                getView().hideLoadingDialog();
                // A response that arrives but reports failure saves nothing and shows the server's
                // message; the dialog is already hidden above.
                if (bean.isSuccess()) {
                    // The server's message is toasted in both branches, so the text the user sees
                    // on a successful login also comes from the response.
                    PlayerControl.showToast(CoreApp.getContext(), bean.getResultMessage());
                    //保存登录状态
                    AccountManager.getInstance().saveUser(bean.getData());

                    //回调登录成功
                    getView().onLoginSuccess();
                } else {
                    PlayerControl.showToast(CoreApp.getContext(), bean.getResultMessage());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                getView().hideLoadingDialog();
                // An ApiException whose message is null or empty falls back to the no-network
                // text, so any error without a message is shown to the user as a connection
                // problem.
                if (!TextUtils.isEmpty(e.message)) {
                    PlayerControl.showToast(CoreApp.getContext(), e.message);
                } else {
                    PlayerControl.showToast(CoreApp.getContext(), "网络未连接，请检查网络设置");
                }

                // The analytics key depends on connectivity when the error arrives: connected
                // records under account_analyse_login_click_daquan and offline under
                // account_analyse_login_click. The action and label are the same in both.
                if (NetworkChecker.isConnected()) {
                    Analytics.getInstance().recordEvent(CoreApp.getContext(), AccountStrings.getString(R.string.account_analyse_login_click_daquan), "fail_login", "登录失败");
                } else {
                    Analytics.getInstance().recordEvent(CoreApp.getContext(), AccountStrings.getString(R.string.account_analyse_login_click), "fail_login", "登录失败");
                }
            }
        });

    }

    @Override
    public void loginByPassword(String phoneNum, String password) {
        getView().showLoadingDialog("登录中");

        subscribe(accountRepo.login(phoneNum, password, ""), new AccountBaseCallback<UserBean>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(AccountBaseResBean<UserBean> bean) {
                getView().hideLoadingDialog();
                if (bean.isSuccess()) {
                    PlayerControl.showToast(CoreApp.getContext(), bean.getResultMessage());
                    //保存登录状态
                    AccountManager.getInstance().saveUser(bean.getData());

                    //回调登录成功
                    getView().onLoginSuccess();
                } else {
                    PlayerControl.showToast(CoreApp.getContext(), bean.getResultMessage());
                }

            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                getView().hideLoadingDialog();
                if (!TextUtils.isEmpty(e.message)) {
                    PlayerControl.showToast(CoreApp.getContext(), e.message);
                } else {
                    PlayerControl.showToast(CoreApp.getContext(), "网络未连接，请检查网络设置");
                }
                if (NetworkChecker.isConnected()) {
                    Analytics.getInstance().recordEvent(CoreApp.getContext(), AccountStrings.getString(R.string.account_analyse_login_click_daquan), "fail_login", "登录失败");
                } else {
                    Analytics.getInstance().recordEvent(CoreApp.getContext(), AccountStrings.getString(R.string.account_analyse_login_click), "fail_login", "登录失败");
                }
            }

            // Only the password callback overrides onComplete, so onLoginFinished reaches the view
            // after a password request completes; the captcha callback has no such override.
            @Override
            public void onComplete() {
                super.onComplete();
                getView().onLoginFinished();
            }
        });

    }
}
