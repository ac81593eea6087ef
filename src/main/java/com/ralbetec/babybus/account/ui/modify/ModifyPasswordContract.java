/*
 * Pairs the password-change screen, with its loading dialog and success callback, with a presenter
 * that sends phone, new password and SMS code.
 */
package com.ralbetec.babybus.account.ui.modify;

import com.ralbetec.babybus.account.base.AccountIPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

public interface ModifyPasswordContract {

    interface View extends MvpView {
        void showLoadingDialog(String message);

        void hideLoadingDialog();

        void onModifySuccess();
    }

    interface Presenter extends AccountIPresenter<View> {
        void changePassword(String phone, String password, String code);
    }
}
