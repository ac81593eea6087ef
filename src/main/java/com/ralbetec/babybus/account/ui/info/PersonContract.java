/*
 * Pairs the profile screen, told when a nickname change succeeds, with the presenter that sends
 * the new nickname.
 */
package com.ralbetec.babybus.account.ui.info;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

public interface PersonContract {

    interface PersonView extends MvpView {
        void onModifySuccess();
    }

    interface Presenter extends IPresenter<PersonView> {
        void updateNickname(String nickname);
    }
}
