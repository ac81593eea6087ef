/*
 * Feedback screen. It records an entry event, sets up the toolbar and a progress dialog, and
 * focuses the content field with the keyboard after a short delay. On submit it trims and filters
 * both fields and stops with a toast if either is empty or there is no network. Otherwise it shows
 * the dialog and hands both texts to the presenter. The view callbacks showSubmitSuccess and
 * showSubmitFailure dismiss that dialog, and success also closes the page.
 */
package com.ralbetec.babybus.account.ui.feedback;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.util.AccountStrings;
import com.ralbetec.babybus.account.util.KeyboardUtils;
import com.ralbetec.babybus.account.ui.feedback.mvp.FeedbackContract;
import com.ralbetec.babybus.account.ui.feedback.mvp.FeedbackPresenter;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.util.PlayerControl;

/**
 * 反馈
 */
@Route(path = "/account/feedback")
public class FeedbackActivity extends BaseActivity implements FeedbackContract.FeedbackView {

    /**
     * Delegates to createPresenter, which is protected, so a subclass can return a different
     * FeedbackPresenter.
     */
    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter();
    }

    private TextView backView;
    private TextView titleView;
    private TextView rightView;

    private ProgressDialog progressDialog;

    EditText contentEdit;
    EditText contactEdit;
    TextView submitView;

    TextView joinView;

    /**
     * Set by onSubmitClicked and read by submitFeedback, so they always hold the last validated,
     * filtered input.
     */
    private String contentText;
    private String contactText;

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_feedback;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {

        //用户进行反馈，统计反馈行为 的进入次数
        String action = AccountStrings.getString(R.string.account_analyse_feedback);
        Analytics.getInstance().recordEvent(mActivity, action, "feedback", "进入次数");
        setupToolbar();

        // Built once here and reused for every submit. Touches outside it do not dismiss it, so
        // only a result callback closes it.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("提交中...");

        contentEdit = (EditText) findViewById(R.id.feedback_et_content);
        contactEdit = (EditText) findViewById(R.id.feedback_et_contact);
        submitView = (TextView) findViewById(R.id.feedback_tv_submit);
        joinView = (TextView) findViewById(R.id.feedback_tv_join);
        submitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSubmitClicked();
            }
        });

        // The focus request and the keyboard wait 500 ms after widget setup.
        contentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentEdit.requestFocus();
                KeyboardUtils.showKeyboard(FeedbackActivity.this, contentEdit);
            }
        }, 500L);
    }

    private void setupToolbar() {
        backView = (TextView) getToolbarLeftView();
        titleView = (TextView) getToolbarTitleView();
        rightView = (TextView) getToolbarRightView();
        if (backView != null) {
            // setCompoundDrawables draws a drawable using its own bounds, so the bounds must be
            // set first. Without them the back icon would have zero size.
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            backView.setCompoundDrawables(drawable, null, null, null);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        if (titleView != null) {
            titleView.setText("VIP会员反馈");
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void showSubmitSuccess(String message) {

        // The toast uses the fixed success resource and ignores the message argument. The page
        // then finishes only if it is not already finishing.
        PlayerControl.showToast(this, getString(R.string.account_feedback_success));
        progressDialog.dismiss();
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void showSubmitFailure(String message) {
        // Falls back to the generic failure resource when the presenter passes a null or empty
        // message.
        if (message != null && !message.isEmpty()) {
            PlayerControl.showToast(this, message);
        } else {
            PlayerControl.showToast(this, getString(R.string.account_feedback_failure));
        }
        progressDialog.dismiss();
    }

    private void submitFeedback() {
        // The dialog is shown before the request so the user cannot submit again while waiting.
        // mPresenter is cast to the contract's Presenter type to reach submitFeedback.
        progressDialog.show();
        ((FeedbackContract.Presenter) mPresenter).submitFeedback(contentText, contactText);
    }

    void onSubmitClicked() {
        // Each field is trimmed and then passed through TextFilter, in that order, before
        // validation.
        contentText = contentEdit.getEditableText().toString().trim();
        contentText = TextFilter.filter(contentText);

        contactText = contactEdit.getEditableText().toString().trim();
        contactText = TextFilter.filter(contactText);


        // Trimming again after filtering means a filtered result made only of spaces is also
        // rejected as empty.
        if (TextUtils.isEmpty(contentText) || contentText.trim().length() == 0) {
            PlayerControl.showToast(this, getString(R.string.account_feedback_advice_null));
            return;
        }
        if (TextUtils.isEmpty(contactText) || contactText.trim().length() == 0) {
            PlayerControl.showToast(this, getString(R.string.account_feedback_tel_null));
            return;
        }

        // A network type of "0" is treated as offline, so nothing is sent and no dialog is shown.
        if ("0".equals(NetworkUtils.getNetworkType(FeedbackActivity.this))) {
            PlayerControl.showToast(FeedbackActivity.this, mActivity.getString(R.string.account_hint_no_net));
            return;
        }
        submitFeedback();

    }


}
