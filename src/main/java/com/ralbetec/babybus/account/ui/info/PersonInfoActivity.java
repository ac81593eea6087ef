/*
 * Shows the logged-in user's avatar, VIP badge, nickname and phone, read from AccountManager in
 * loadData. A full-page layout is used instead of the toolbar. Taps on the nickname and password
 * rows first record an analytics event and then open their editors with request codes 257 and 256.
 * On return from code 257 the nickname is read again from AccountManager. Logout clears the
 * account through AccountManager and closes the page.
 */
package com.ralbetec.babybus.account.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.account.util.AccountStrings;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.config.NetworkChecker;
import com.ralbetec.babybus.core.service.util.ActivityHelper;
import com.ralbetec.babybus.core.service.RouteNavigator;

/**
 * 个人信息
 */
@Route(path = "/account/person")
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView;
    private TextView phoneView;

    private LinearLayout nickLayout;
    private LinearLayout passwordLayout;
    private ImageView badgeView;//认证身份标签
    private ImageView backView;//返回键
    private TextView logoutView;//退出登录

    private UserBean user;

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Hidden together with isUseToolbar returning false, because the layout supplies its own back
     * button.
     */
    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    protected boolean isUseToolbar() {
        return false;
    }

    protected PersonContract.Presenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_person_info;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        initViews();
        initNoop();
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        badgeView = (ImageView) findViewById(R.id.iv_badge_vip);

        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_number);

        backView = (ImageView) findViewById(R.id.iv_back);
        nickLayout = (LinearLayout) findViewById(R.id.layout_nick);
        passwordLayout = (LinearLayout) findViewById(R.id.layout_psd);
        logoutView = (TextView) findViewById(R.id.tv_login_out);

        backView.setOnClickListener(this);
        nickLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);
    }

    private void initNoop() {

    }

    /**
     * Crops the avatar to a circle. The default header drawable stands in both while loading and
     * when loading fails.
     */
    private RequestOptions glideOptions = RequestOptions
            .circleCropTransform()
            .placeholder(R.drawable.account_default_login_header)
            .error(R.drawable.account_default_login_header);

    @Override
    public void loadData() {
        // Kept in a field so openNickEdit can prefill the editor. When no user is stored, the
        // views keep their layout defaults.
        user = AccountManager.getInstance().getUserBean();
        if (user == null) {
            Log.i("loadData", " userbean is null so return ");
            return;
        }

        Glide.with(PersonInfoActivity.this)
                .load(user.getAvatarUrl())
                .apply(glideOptions)
                .into(avatarView);// vip badge
        // Expiry equal to 1 shows the grey badge whatever the VIP type. When the VIP is not
        // expired, type -1 shows grey, type 1 shows light, and 0 or any other value hides the
        // badge. For example, expiry 0 with type 1 shows the light badge.
        if (user.getVipExpiry() == 1) {
            //已经过期
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setImageResource(R.drawable.account_person_badge_vip_grey);
        } else {
            //未过期
            switch (user.getVipType()) {
                case -1:
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setImageResource(R.drawable.account_person_badge_vip_grey);
                    break;
                case 0:
                    badgeView.setVisibility(View.GONE);
                    break;
                case 1:
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setImageResource(R.drawable.account_person_badge_vip_light);
                    break;
                default:
                    badgeView.setVisibility(View.GONE);
                    break;
            }
        }
        nameView.setText(user.getNickName());
        phoneView.setText(user.getPhone());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the nickname editor's result is handled, and resultCode is not checked. The name is
        // refreshed whenever that editor closes, even without a change. Only nameView is updated,
        // not the cached user field.
        if (requestCode == 257) {
            UserBean userBean = AccountManager.getInstance().getUserBean();
            if (userBean != null) {
                this.nameView.setText(userBean.getNickName());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields captured in initViews.
        if (view == nickLayout) {
            openNickEdit();
        } else if (view == passwordLayout) {
            openPasswordEdit();
        } else if (view == backView) {
            closePage();
        } else if (view == logoutView) {
            logout();
        }
    }

    private void openPasswordEdit() {
        // The event key depends on connectivity: one key when connected, another when not.
        // openNickEdit and logout use the same pattern.
        if (NetworkChecker.isConnected()) {
            Analytics.getInstance().recordEvent(CoreApp.getContext(), AccountStrings.getString(R.string.account_analyse_login_click_daquan), "user_edit", "修改密码点击");
        } else {
            Analytics.getInstance().recordEvent(CoreApp.getContext(), AccountStrings.getString(R.string.account_analyse_login_click), "user_edit", "修改密码点击");
        }
        // Request code 256 is not handled in onActivityResult, so nothing is refreshed after a
        // password change.
        RouteNavigator.getInstance().build("/account/person/psd")
                .navigation(PersonInfoActivity.this, 256);
    }

    private void openNickEdit() {
        if (NetworkChecker.isConnected()) {
            Analytics.getInstance().recordEvent(CoreApp.getContext(), AccountStrings.getString(R.string.account_analyse_login_click_daquan), "user_edit", "修改昵称点击");
        } else {
            Analytics.getInstance().recordEvent(CoreApp.getContext(), AccountStrings.getString(R.string.account_analyse_login_click), "user_edit", "修改昵称点击");
        }

        // An empty string replaces a missing user or a null or empty nickname, so the nick page
        // always receives a non-null extra.
        String nick = "";
        if (user != null && !TextUtils.isEmpty(user.getNickName())) {
            nick = user.getNickName();
        }
        // Request code 257 ties this launch to the refresh in onActivityResult.
        RouteNavigator.getInstance().build("/account/person/nick")
                .withString("nick", nick)
                .navigation(PersonInfoActivity.this, 257);
    }

    private void closePage() {
        // ActivityHelper.playBackSound runs before this page finishes.
        ActivityHelper.playBackSound();
        finish();
    }

    private void logout() {
        if (NetworkChecker.isConnected()) {
            Analytics.getInstance().recordEvent(CoreApp.getContext(), AccountStrings.getString(R.string.account_analyse_login_click_daquan), "user_edit", "退出登录点击");
        } else {
            Analytics.getInstance().recordEvent(CoreApp.getContext(), AccountStrings.getString(R.string.account_analyse_login_click), "user_edit", "退出登录点击");
        }

        // The account is logged out before the page finishes. The event above is recorded first,
        // while still logged in.
        AccountManager.getInstance().logout();
        finish();
    }
}
