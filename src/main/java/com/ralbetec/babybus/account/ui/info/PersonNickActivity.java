/*
 * Lets the user edit a nickname passed in the "nick" extra. It prefills the field, shows the
 * keyboard after a delay, and enables confirm only while the text is non-empty. On confirm it
 * checks a trimmed length of 3 to 20, hides the keyboard and asks the presenter to update the
 * nickname. The presenter calls onModifySuccess, which records an analytics event and closes the
 * page, returning to the caller's result handler.
 */
package com.ralbetec.babybus.account.ui.info;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.util.AccountStrings;
import com.ralbetec.babybus.account.util.KeyboardUtils;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.config.NetworkChecker;

/**
 * 修改昵称
 */
@Route(path = "/account/person/nick")
public class PersonNickActivity extends BaseActivity
        implements View.OnClickListener, PersonContract.PersonView {

    private TextView backView;
    private TextView titleView;
    private TextView rightView;

    private EditText nickEdit;
    private ImageView clearView;
    private TextView confirmView;

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    protected PersonNickPresenter createPresenter() {
        return new PersonNickPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_modify_nick;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {

        // The extra must be present, since its length is read below. PersonInfoActivity always
        // sends a non-null string, empty when no nickname exists.
        String nickName = getIntent().getStringExtra("nick");
        // Forced visible here because the toolbar's side views are used as back and title.
        getToolbar().setVisibility(View.VISIBLE);
        backView = (TextView) getToolbarLeftView();
        titleView = (TextView) getToolbarTitleView();
        rightView = (TextView) getToolbarRightView();

        setupToolbar();

        nickEdit = (EditText) findViewById(R.id.et_nick);
        clearView = (ImageView) findViewById(R.id.iv_clear);
        confirmView = (TextView) findViewById(R.id.tv_confirm);

        nickEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                nickEdit.requestFocus();
                KeyboardUtils.showKeyboard(PersonNickActivity.this, nickEdit);
            }
        }, 500L);

        nickEdit.setText(nickName);
        // Places the cursor after the prefilled text.
        nickEdit.setSelection(nickName.length());

        backView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        // Registered after the prefill, so the initial setText does not run it, and confirm starts
        // in its layout-defined state. Clearing the field does run it and disables confirm.
        nickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    confirmView.setEnabled(false);
                } else {
                    confirmView.setEnabled(true);
                }
            }
        });
    }

    private void setupToolbar() {
        if (backView != null) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Puts 12 px between the back icon and any text.
            backView.setCompoundDrawablePadding(12);
            backView.setCompoundDrawables(drawable, null, null, null);
            // This listener is later replaced in initWidget by the activity's own listener. Its
            // backView branch also finishes, so behaviour is the same.
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        if (titleView != null) {
            titleView.setText(R.string.account_person_modify_nick);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v == clearView) {
            clearInput();
        } else if (v == confirmView) {
            submitNick();
        } else if (v == backView) {
            finish();
        }
    }

    private void clearInput() {
        nickEdit.setText("");
    }

    private void submitNick() {
        String nickName = nickEdit.getEditableText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            PlayerControl.showToast(PersonNickActivity.this, "请输入昵称");
            return;
        }

        // Length counts characters after trimming. "ab" (2) is too short, "abc" (3) is accepted,
        // and 21 characters are too long, so the valid range is 3 to 20.
        if (nickName.length() <= 2) {
            PlayerControl.showToast(PersonNickActivity.this, "字数太短");
            return;
        }

        if (nickName.length() > 20) {
            PlayerControl.showToast(PersonNickActivity.this, "字数太长");
            return;
        }

        // The keyboard is hidden before the request starts. The page stays open until
        // onModifySuccess.
        KeyboardUtils.hideKeyboard(PersonNickActivity.this);
        ((PersonContract.Presenter) mPresenter).updateNickname(nickName);
    }

    @Override
    public void onModifySuccess() {

        // The event key is chosen by connectivity, as on the info page, and then the page closes.
        if (NetworkChecker.isConnected()) {
            Analytics.getInstance().recordEvent(CoreApp.getContext(), AccountStrings.getString(R.string.account_analyse_login_click_daquan), "user_edit", "成功修改昵称");
        } else {
            Analytics.getInstance().recordEvent(CoreApp.getContext(), AccountStrings.getString(R.string.account_analyse_login_click), "user_edit", "成功修改昵称");
        }
        finish();
    }


}
