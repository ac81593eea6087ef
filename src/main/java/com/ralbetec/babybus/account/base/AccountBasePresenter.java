/*
 * Asks the account repository to send a verification code to a mobile number, then reports the
 * outcome to the user as a toast. Subclasses inherit sendCode and share the repository field.
 */
package com.ralbetec.babybus.account.base;

import android.text.TextUtils;

import com.ralbetec.babybus.account.repository.AccountRepository;
import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.account.req.LoginReq;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.mvp.MvpView;
import com.ralbetec.babybus.core.network.ApiException;

public class AccountBasePresenter<V extends MvpView> extends BasePresenter<V> implements AccountIPresenter<V> {

    /**
     * Protected so subclasses can send their own requests through the same repository instance.
     */
    protected AccountRepository accountRepo = new AccountRepository();

    @Override
    public void sendCode(String mobile) {
        // Only the phone is set on the request; no other LoginReq field is filled for a code
        // request.
        LoginReq loginReq = new LoginReq();
        loginReq.setPhone(mobile);
        subscribe(accountRepo.requestCode(loginReq), new AccountBaseCallback<AccountBaseResBean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(AccountBaseResBean resBean) {
                if (resBean.isSuccess()) {
                    // A success whose message is exactly the literal checked here is shown as a
                    // fixed confirmation text. A success with any other message shows that server
                    // text as it is.
                    if ("调用成功".equals(resBean.getResultMessage())) {
                        PlayerControl.showToast(CoreApp.getContext(), "验证码发送成功");
                    } else {
                        PlayerControl.showToast(CoreApp.getContext(), resBean.getResultMessage());
                    }
                } else {
                    PlayerControl.showToast(CoreApp.getContext(), resBean.getResultMessage());
                }
            }

            @Override
            public void onError(ApiException e) {
                // The base callback's error handling runs first. If the exception carries no
                // message, a fixed network hint is shown instead, so the user always sees a toast.
                super.onError(e);
                if (!TextUtils.isEmpty(e.message)) {
                    PlayerControl.showToast(CoreApp.getContext(), e.message);
                } else {
                    PlayerControl.showToast(CoreApp.getContext(), "网络未连接，请检查网络设置");
                }
            }
        });
    }
}
