/*
 * Sends a new nickname through AccountRepository. Only when the server reports success does it
 * toast, store the nickname on the cached UserBean, save that user and tell the view. A refused
 * result or a request error only shows a toast, so the view stays open and the stored user is
 * unchanged.
 */
package com.ralbetec.babybus.account.ui.info;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.repository.AccountRepository;
import com.ralbetec.babybus.account.base.AccountBaseCallback;
import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiException;

public class PersonNickPresenter extends BasePresenter<PersonContract.PersonView> implements PersonContract.Presenter {

    /**
     * Each presenter creates its own repository instance.
     */
    protected AccountRepository accountRepo = new AccountRepository();

    @Override
    public void updateNickname(String nickname) {
        subscribe(accountRepo.updateNickname(nickname), new AccountBaseCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(AccountBaseResBean resBean) {
                // A refused nickname is not saved; the server's message says why.
                if (!resBean.isSuccess()) {
                    PlayerControl.showToast(CoreApp.getContext(), resBean.getResultMessage());
                    return;
                }
                // 提示修改成功
                PlayerControl.showToast(CoreApp.getContext(), "修改成功");
                // Requires a stored user; the cached bean is updated in place and saved back so
                // other pages reading AccountManager see the new name.
                UserBean user = AccountManager.getInstance().getUserBean();
                user.setNickName(nickname);
                AccountManager.getInstance().saveUser(user);
                // Called last, after saving, so the page that reopens reads the updated nickname.
                getView().onModifySuccess();
            }

            @Override
            public void onError(ApiException e) {
                // The base error handling runs first, and then the exception's message is shown as
                // is.
                super.onError(e);
                PlayerControl.showToast(CoreApp.getContext(), e.message);
            }
        });
    }
}
