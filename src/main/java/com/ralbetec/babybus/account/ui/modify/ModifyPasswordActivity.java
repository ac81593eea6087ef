/*
 * A screen for resetting a password with a phone number, an SMS code and a new password. It hands
 * requests to a ModifyPasswordContract presenter and gets the result back through onModifySuccess.
 * initWidget sets up the toolbar, then the fields, the click and text listeners, the delayed
 * keyboard focus and, for a logged-in user, a locked phone number. Every click first copies the
 * three inputs into fields, then either requests a code and starts a 60-second countdown on the
 * send button, or checks all inputs before asking for the change. The countdown's Disposable is
 * shared with onDestroy, which disposes it.
 */
package com.ralbetec.babybus.account.ui.modify;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.util.AccountStrings;
import com.ralbetec.babybus.account.util.KeyboardUtils;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.config.NetworkChecker;

import java.util.concurrent.TimeUnit;

@Route(path = "/account/person/psd")
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener, ModifyPasswordContract.View {

    private EditText etPhone;
    private EditText etPsd;
    private EditText etCode;
    private TextView tvConfirm;
    private TextView tvSendCode;

    private ImageView ivClearPsd;
    private ImageView ivShowPsd;

    private TextView backView;
    private TextView titleView;
    private TextView rightView;

    //输入参数
    private String phoneNum;
    /**
     * These hold the copy taken by the last readInputs call and stay unchanged until the next
     * click. The countdown's completion reads the phone field directly instead.
     */
    private String code;
    private String newPsd;

    /**
     * Set by startCountdown and disposed in onDestroy, so the timer stops touching views once the
     * activity is destroyed.
     */
    private Disposable disposable;
    /**
     * Tracks whether the password is shown as plain text. It starts false to match the masked
     * field and flips on each click of the show icon.
     */
    private boolean isShowPsd = false;

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Kept apart from initPresenter so a subclass can supply another presenter. Whatever it
     * returns must implement ModifyPasswordContract.Presenter, because onClick casts mPresenter to
     * that type.
     */
    protected ModifyPasswordContract.Presenter createPresenter() {
        return new ModifyPasswordPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_modify_password;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        initToolbar();
        initViews();
    }

    @Override
    public void loadData() {

    }

    private void initViews() {
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        etPsd = (EditText) findViewById(R.id.et_password);

        ivClearPsd = (ImageView) findViewById(R.id.iv_clear_psd);
        ivShowPsd = (ImageView) findViewById(R.id.iv_show_psd);

        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvSendCode = (TextView) findViewById(R.id.tv_send_code);

        //设置点击事件
        setClickListener();
        //弹出软键盘
        focusPhoneDelayed();
        //登录情况下，直接填入手机号码
        fillPhoneFromAccount();

        //隐藏按钮
        ivShowPsd.setVisibility(View.GONE);
        ivClearPsd.setVisibility(View.GONE);

        // Confirm stays disabled until the code field holds at least four characters, which the
        // code watcher in setClickListener enforces.
        tvConfirm.setEnabled(false);
    }

    /**
     * A logged-in user's own phone number is filled in, greyed out and made non-editable, so code
     * and change requests use that number.
     */
    private void fillPhoneFromAccount() {
        if (AccountManager.getInstance().isLogin()) {
            etPhone.setText(AccountManager.getInstance().getUserBean().getPhone());
            etPhone.setTextColor(Color.GRAY);
            etPhone.setEnabled(false);
        }
    }


    /**
     * 读入输入值
     */
    private void readInputs() {
        phoneNum = etPhone.getEditableText().toString();
        code = etCode.getEditableText().toString();
        newPsd = etPsd.getEditableText().toString();
    }

    @Override
    public void onClick(View v) {
        // Reading before the branch means the validation and the presenter both see the text as it
        // was at click time.
        readInputs();

        if (v == tvSendCode) {
            //发送验证码
            if (isEmptyText(phoneNum)) {
                //手机号码为空
                PlayerControl.showToast(CoreApp.getContext(), getString(R.string.account_modify_phone_null));
            } else if (phoneNum.length() < 11) {
                //手机号码格式错误
                PlayerControl.showToast(CoreApp.getContext(), getString(R.string.account_modify_phone_correct));
            } else {
                // The phone checks run before the network check, so an invalid number is reported
                // even when offline. The countdown starts as soon as the request is handed to the
                // presenter, not after the request succeeds.
                if (!NetworkUtils.isNetworkAvailable(CoreApp.getContext())) {
                    PlayerControl.showToast(CoreApp.getContext(), getResources().getString(R.string.common_no_net));
                } else {
                    //发送验证码请求
                    ((ModifyPasswordContract.Presenter) mPresenter).sendCode(phoneNum);
                    //开始倒计时
                    startCountdown();
                }
            }
        } else if (v == tvConfirm) {
            //修改密码
            if (checkInputs()) {
                // checkInputs runs first, so an offline user still sees input errors before the
                // no-network toast.
                if (!NetworkUtils.isNetworkAvailable(CoreApp.getContext())) {
                    PlayerControl.showToast(CoreApp.getContext(), getResources().getString(R.string.common_no_net));
                } else {
                    ((ModifyPasswordContract.Presenter) mPresenter).changePassword(phoneNum, newPsd, code);
                }

            }
        } else if (v == ivShowPsd) {
            togglePasswordVisibility();
        } else if (v == ivClearPsd) {
            //清除密码框
            etPsd.setText("");
        }
    }

    private void togglePasswordVisibility() {
        // Changing the transformation method can move the cursor, so the selection is saved here
        // and restored after the switch.
        int selectionStart = etPsd.getSelectionStart();
        int selectionEnd = etPsd.getSelectionEnd();

        //更改是否可见
        if (isShowPsd) {
            //显示->不可见
            ivShowPsd.setImageResource(R.drawable.account_edit_hide_psd);
            etPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            ivShowPsd.setImageResource(R.drawable.account_edit_show_psd);
            etPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        isShowPsd = !isShowPsd;
        etPsd.setSelection(selectionStart, selectionEnd);
    }


    private boolean isEmptyText(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * intervalRange(0, 60, 0, 1, SECONDS) emits 0 at once and then one value per second up to 59,
     * so the label counts down from "60s" (index 0) to "1s" (index 59) and completes about 59
     * seconds after the click. observeOn puts the view updates on the main thread. Disabling the
     * button first stops a second countdown from starting and overwriting disposable while one is
     * running.
     */
    private void startCountdown() {
        //不能重复获取
        tvSendCode.setEnabled(false);
        //开始计时
        disposable = Flowable.intervalRange(0L, 60L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long index) throws Exception {
                        tvSendCode.setText(String.valueOf(60 - index) + "s" + "后重新获取");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // The button is re-enabled only if the phone field now holds at least 11
                        // characters. Otherwise the label is reset but the button stays disabled.
                        String text = etPhone.getEditableText().toString();
                        if (!isEmptyText(text) && text.length() >= 11) {
                            tvSendCode.setEnabled(true);
                        }
                        tvSendCode.setText(R.string.account_modify_get_code);
                    }
                })
                .subscribe();
    }


    /**
     * 检查输入值
     */
    private boolean checkInputs() {
        // Checks run in a fixed order and only the first failure is toasted. For example, a
        // 7-digit phone stops at the format message even if the code and password are empty. A
        // phone of 11 or more characters passes, and the method returns true only when all five
        // checks pass.
        if (isEmptyText(phoneNum)) {
            PlayerControl.showToast(CoreApp.getContext(), getString(R.string.account_modify_phone_null));
        } else if (phoneNum.length() < 11) {
            PlayerControl.showToast(CoreApp.getContext(), getString(R.string.account_modify_phone_correct));
        } else if (isEmptyText(code)) {
            PlayerControl.showToast(CoreApp.getContext(), getString(R.string.account_modify_code_null));
        } else if (isEmptyText(newPsd)) {
            PlayerControl.showToast(CoreApp.getContext(), getString(R.string.account_modify_psd_null));
        } else if (isPasswordLengthInvalid(newPsd)) {
            PlayerControl.showToast(CoreApp.getContext(), getString(R.string.account_modify_psd_illlegal));
        } else {
            return true;
        }
        return false;
    }

    /**
     * 检验密码长度是否有效
     */
    private boolean isPasswordLengthInvalid(String psd) {
        // Valid lengths are 8 to 16 inclusive: a 7- or 17-character password returns true
        // (invalid), while 8 and 16 return false.
        if (psd.length() < 8 || psd.length() > 16) {
            return true;
        }
        return false;

    }

    private void setClickListener() {
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 验证码输满4位才能点击提交
                tvConfirm.setEnabled(s.length() >= 4);
            }
        });

        etPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear and show icons appear only while the password field has text, matching
                // the hidden state that initViews sets.
                if (TextUtils.isEmpty(s.toString())) {
                    ivClearPsd.setVisibility(View.GONE);
                    ivShowPsd.setVisibility(View.GONE);
                } else {
                    ivClearPsd.setVisibility(View.VISIBLE);
                    ivShowPsd.setVisibility(View.VISIBLE);
                }
            }
        });

        // All four views share this activity's onClick, which tells them apart by comparing the
        // view reference.
        tvSendCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        ivClearPsd.setOnClickListener(this);
        ivShowPsd.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void initToolbar() {
        getToolbar().setVisibility(View.VISIBLE);
        backView = (TextView) getToolbarLeftView();
        titleView = (TextView) getToolbarTitleView();
        rightView = (TextView) getToolbarRightView();

        // Each toolbar view is used only when it is non-null. The back view finishes the activity.
        if (backView != null) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            backView.setCompoundDrawablePadding(12);
            backView.setCompoundDrawables(drawable, null, null, null);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        // 获取标题
        String title = null;
        // Any exception while reading the extra leaves title null, and a null or empty title falls
        // back to account_person_reset_psd.
        try {
            title = getIntent().getStringExtra("title");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setText(R.string.account_person_reset_psd);
            } else {
                titleView.setText(title);
            }
        }
    }

    private void focusPhoneDelayed() {
        // The Handler is created on the thread running initViews, and the posted task runs 500 ms
        // later to focus the phone field and open the keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (etPsd != null) {
                    etPhone.setFocusable(true);
                    etPhone.setFocusableInTouchMode(true);
                    etPhone.requestFocus();
                    KeyboardUtils.showKeyboard(ModifyPasswordActivity.this, etPhone);
                }
            }
        }, 500L);
    }

    @Override
    public void onModifySuccess() {
        // Analytics is recorded only for a logged-in user, choosing the connected or offline key
        // the same way as the login failure events. The toast and finish happen for every user.
        if (AccountManager.getInstance().isLogin()) {
            if (NetworkChecker.isConnected()) {
                Analytics.getInstance().recordEvent(CoreApp.getContext(), AccountStrings.getString(R.string.account_analyse_login_click_daquan), "user_edit", "成功修改密码");
            }else {
                Analytics.getInstance().recordEvent(CoreApp.getContext(), AccountStrings.getString(R.string.account_analyse_login_click), "user_edit", "成功修改密码");
            }
        }
        PlayerControl.showToast(CoreApp.getContext(), getString(R.string.account_modify_psd_success));
        finish();
    }
}
