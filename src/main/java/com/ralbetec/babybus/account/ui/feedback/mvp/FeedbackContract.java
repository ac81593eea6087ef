/*
 * Pairs the feedback screen, told of success or failure with a message, with the presenter that
 * submits content and contact.
 */
package com.ralbetec.babybus.account.ui.feedback.mvp;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

public interface FeedbackContract {

    interface FeedbackView extends MvpView {
        void showSubmitSuccess(String message);

        void showSubmitFailure(String message);
    }

    interface Presenter extends IPresenter<FeedbackView> {
        void submitFeedback(String content, String contact);
    }
}
