/*
 * Submits the feedback through FeedbackRepository and passes the server's message to the screen:
 * the response message on success, the exception message on failure. Both callbacks first check
 * that the view is still attached.
 */
package com.ralbetec.babybus.account.ui.feedback.mvp;

import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.RequestCallback;

/**
 * Sends the feedback and tells the screen how it went.
 */
public class FeedbackPresenter extends BasePresenter<FeedbackContract.FeedbackView> implements FeedbackContract.Presenter {

    /**
     * One repository per presenter; it is only read, never replaced.
     */
    private final FeedbackRepository repository = new FeedbackRepository();

    @Override
    public void submitFeedback(String content, String contact) {
        subscribe(repository.submitFeedback(content, contact), new RequestCallback<String>() {
            @Override
            public void onSuccess(ApiResponse<String> response) {
                // The reply can come back after the screen has detached; this check drops it
                // rather than calling a view that is gone.
                if (isAttachView()) {
                    getView().showSubmitSuccess(response.message);
                }
            }

            @Override
            public void onFail(ApiException e) {
                if (isAttachView()) {
                    // The failure text comes from the ApiException, so network and server errors
                    // reach the screen the same way.
                    getView().showSubmitFailure(e.message);
                }
            }
        });
    }
}
