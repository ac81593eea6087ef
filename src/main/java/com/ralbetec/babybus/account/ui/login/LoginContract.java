/*
 * Pairs the login screen, with its loading dialog and result callbacks, with a presenter that logs
 * in by SMS code or by password.
 */
package com.ralbetec.babybus.account.ui.login;

import com.ralbetec.babybus.account.base.AccountIPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

public interface LoginContract {

    interface View extends MvpView {
        void showLoadingDialog(String message);

        void hideLoadingDialog();

        void onLoginSuccess();

        void onLoginFinished();
    }

    /**
     * sendCode, which LoginActivity calls on this type, is inherited through AccountIPresenter
     * rather than declared here.
     */
    interface Presenter extends AccountIPresenter<View> {
        void loginByCaptcha(String phoneNum, String code);

        void loginByPassword(String phoneNum, String password);
    }
}
