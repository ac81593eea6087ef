/*
 * Sends a password change (phone number, new password and SMS code) to the account repository and
 * reports back to the modify view. The loading dialog opened first is hidden in both callbacks,
 * and each callback toasts the server's or the exception's message. On success the view is told
 * first, and then a logged-in user's saved UserBean gets the login signature the server returned.
 */
package com.ralbetec.babybus.account.ui.modify;

import android.text.TextUtils;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.base.AccountBaseCallback;
import com.ralbetec.babybus.account.base.AccountBasePresenter;
import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.account.bean.ManagePwdResBean;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.service.util.PlayerControl;

public class ModifyPasswordPresenter extends AccountBasePresenter<ModifyPasswordContract.View> implements ModifyPasswordContract.Presenter {

    @Override
    public void changePassword(String phone, String password, String code) {
        getView().showLoadingDialog("密码修改中...");

        subscribe(accountRepo.changePassword(phone, password, code), new AccountBaseCallback<ManagePwdResBean>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AccountBaseResBean<ManagePwdResBean> bean) {
                getView().hideLoadingDialog();
                PlayerControl.showToast(CoreApp.getContext(), bean.getResultMessage());
                if (bean.isSuccess()) {
                    // The view finishes here, but the rest of this callback still runs and stores
                    // the new signature of a logged-in user.
                    getView().onModifySuccess();

                    //保存登录凭证
                    if (AccountManager.getInstance().isLogin() && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getLoginSignature())) {
                        UserBean userBean = AccountManager.getInstance().getUserBean();
                        userBean.setLoginSignature(bean.getData().getLoginSignature());
                        AccountManager.getInstance().saveUser(userBean);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                getView().hideLoadingDialog();
                PlayerControl.showToast(CoreApp.getContext(), e.message);
            }

        });
    }
}
