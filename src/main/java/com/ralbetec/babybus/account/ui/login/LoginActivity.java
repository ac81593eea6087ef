/*
 * Reads a phone number plus either an SMS code or a password and hands them to the LoginPresenter
 * that initPresenter supplies. One click handler serves all three buttons. It checks the phone
 * first, then tells the buttons apart by identity and checks the field that button needs. Empty
 * input ends in a toast and no request. A successful login closes the screen.
 */
package com.ralbetec.babybus.account.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.util.PlayerControl;

/**
 * 登录: phone with the SMS code, or phone with the password.
 */
@Route(path = "/account/login")
public class LoginActivity extends BaseActivity implements LoginContract.View, View.OnClickListener {

    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private TextView tvSendCode;
    private TextView tvLoginCode;
    private TextView tvLoginPsd;

    @Override
    protected IPresenter initPresenter() {
        // onClick casts mPresenter to LoginContract.Presenter, so whatever is returned here must
        // implement that interface or the first click throws ClassCastException.
        return new LoginPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_login;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // The toolbar title view can be null, so the title is set only when one exists.
        TextView titleView = (TextView) getToolbarTitleView();
        if (titleView != null) {
            titleView.setText(R.string.account_login_title);
        }
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        etPassword = (EditText) findViewById(R.id.et_password);
        tvSendCode = (TextView) findViewById(R.id.tv_send_code);
        tvLoginCode = (TextView) findViewById(R.id.tv_login_code);
        tvLoginPsd = (TextView) findViewById(R.id.tv_login_psd);
        // All three buttons share this listener; onClick compares v against the stored fields, so
        // those fields must be assigned before any click can arrive.
        tvSendCode.setOnClickListener(this);
        tvLoginCode.setOnClickListener(this);
        tvLoginPsd.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Trimmed before the check, so a phone of only spaces counts as empty and no button does
        // anything but show the toast.
        String phone = etPhone.getEditableText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            PlayerControl.showToast(this, getString(R.string.account_modify_phone_null));
            return;
        }
        LoginContract.Presenter presenter = (LoginContract.Presenter) mPresenter;
        if (v == tvSendCode) {
            presenter.sendCode(phone);
        } else if (v == tvLoginCode) {
            // The code is trimmed, so " 1234 " is sent as "1234".
            String code = etCode.getEditableText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                PlayerControl.showToast(this, getString(R.string.account_modify_code_null));
            } else {
                presenter.loginByCaptcha(phone, code);
            }
        } else if (v == tvLoginPsd) {
            // The password is not trimmed: " abc" is sent with its leading space, and a password
            // made only of spaces passes the empty check.
            String password = etPassword.getEditableText().toString();
            if (TextUtils.isEmpty(password)) {
                PlayerControl.showToast(this, getString(R.string.account_modify_psd_null));
            } else {
                presenter.loginByPassword(phone, password);
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        // Closing the screen is the whole success step; the login result itself is handled before
        // this is called.
        finish();
    }

    @Override
    public void onLoginFinished() {

    }
}
