/*
 * Shows an app's HTML introduction, passed in by AppDetailFragment, with a toolbar whose title is
 * the app name and whose left view finishes the activity. On API 24 and up the HTML is rendered in
 * compact mode; older versions first rewrite paragraph tags into line breaks.
 */
package com.ralbetec.babybus.android.appdetail;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

/**
 * 介绍页面
 */

public class IntroductionActivity extends BaseActivity {
    @BindView(R2.id.appdetail_tv_introduction)
    TextView appdetailTvIntroduction;
    private TextView leftView;
    private TextView titleView;
    private TextView rightView;
    private String detailHtml;
    private String appName;

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appdetail_activity_introduction;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // Read under the same keys that AppDetailFragment.onTvDetailClicked writes.
        appName = getIntent().getStringExtra("bundle_key_introduction_app_name");
        detailHtml = getIntent().getStringExtra("bundle_key_introduction_detail");
        setupToolbar();

        // Older versions get a rewrite. Empty paragraphs collapse to one break, opening p tags are
        // removed and closing ones become breaks: "<p>A</p><p><br/></p>" becomes "A<br/><br/>".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            appdetailTvIntroduction.setText(Html.fromHtml(detailHtml, Html.FROM_HTML_MODE_COMPACT));
        } else {
            // 旧版本上把段落标签换成换行
            String compatHtml = detailHtml.replaceAll("<p[\\s]*><br/></p>", "<br/>")
                    .replaceAll("<p[\\s]*>", "")
                    .replace("</p>", "<br/>");
            appdetailTvIntroduction.setText(Html.fromHtml(compatHtml));
        }
    }

    @Override
    public void loadData() {

    }

    private void setupToolbar() {
        getToolbar().setVisibility(View.VISIBLE);
        leftView = (TextView) getToolbarLeftView();
        titleView = (TextView) getToolbarTitleView();
        rightView = (TextView) getToolbarRightView();
        // The base activity may return no left or title view, so each one is set up only if
        // present.
        if (leftView != null) {
            Drawable leftDrawable = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
            // setCompoundDrawables draws using the drawable's own bounds, so they must be set
            // first or the icon takes no space.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            leftView.setCompoundDrawablePadding(12);
            leftView.setCompoundDrawables(leftDrawable, null, null, null);
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        if (titleView != null) {
            titleView.setText(appName);
        }
    }
}
