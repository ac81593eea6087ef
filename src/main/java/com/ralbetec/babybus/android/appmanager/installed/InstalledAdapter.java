/*
 * Binds each installed-app row: icon, name, size with install date, the age and sort text, a
 * selection check box, and an action button driven by a per-row download holder. Each row view
 * keeps its AppDownloadHolder in its tag, so a recycled view reuses its holder. Every holder
 * created is also kept in a list, so unregisterAll can release all of them when the owning screen
 * is destroyed. Taps on the action button go to the adapter's item-child click listener.
 */
package com.ralbetec.babybus.android.appmanager.installed;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.appmanager.AppManagerBean;
import com.ralbetec.babybus.android.appmanager.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.apk.ApkLifecycle;
import com.ralbetec.babybus.core.service.apk.BaseAppDownloadHolder;
import com.ralbetec.babybus.core.service.common.ObjectUtil;
import com.ralbetec.babybus.core.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InstalledAdapter extends BaseQuickAdapter {

    /**
     * 应用下载ViewHolder列表
     */
    private List<ApkLifecycle> viewHolders = new ArrayList<>();
    /**
     * Placeholder and error use the same default logo, so a missing or failed logo still shows an
     * icon.
     */
    private RequestOptions glideOptions= new RequestOptions().placeholder(R.drawable.common_app_logo_default)
            .error(R.drawable.common_app_logo_default);

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item in the data list must be an AppManagerBean, or this cast throws.
        bindItem(helper, (AppManagerBean) item);
    }

    public InstalledAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder helper, final AppManagerBean bean) {
        AppDownloadHolder appDownloadHolder;
        // A null tag means a freshly inflated view; later binds of that recycled view reuse the
        // stored holder instead of creating and registering another one.
        if (helper.itemView.getTag() == null) {
            appDownloadHolder = new AppDownloadHolder(helper.itemView, mContext, false);
            viewHolders.add(appDownloadHolder);
            helper.itemView.setTag(appDownloadHolder);
        } else {
            appDownloadHolder = (AppDownloadHolder) helper.itemView.getTag();
        }


        // Runs on every bind so the reused holder follows the bean that is now shown in this row.
        appDownloadHolder.update(bean);

        //加载应用图标
        Glide.with(mContext)
                .load(bean.getLogo())
                .apply(glideOptions)
                .into((ImageView) helper.getView(R.id.appmanager_iv_app_logo));

        helper.setText(R.id.appmanager_tv_app_name, bean.getAppname());
        // Joins the size text, two spaces and the install date formatted as year-month-day in the
        // device locale, e.g. "<size>  2020-01-05".
        helper.setText(R.id.appmanager_tv_app_size, bean.getAppSize() + "  " + DateUtil.formatTime(bean.getInstallDate()
                , new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())));

        // The age category and sort type are only written when the sort type is non-null; else
        // the recycled row's text is cleared.
        if (ObjectUtil.isNotNull(bean.getSortType())) {
            String age = bean.getAgeCategory() + "  " + bean.getSortType();
            helper.setText(R.id.appmanager_tv_app_introduction, age);
        } else {
            helper.setText(R.id.appmanager_tv_app_introduction, "");
        }

        //勾选择框
        ImageView checkBox=  helper.getView(R.id.appmanager_iv_check);
        // Selection lives on the bean, not on the view, so it survives recycling and is what the
        // fragment reads when it collects packages to uninstall.
        checkBox.setSelected(bean.isIs_check());
        // Set again on every bind so a tap toggles the bean now bound, not one from an earlier use
        // of this view.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setIs_check(!bean.isIs_check());
                checkBox.setSelected(bean.isIs_check());
            }
        });

        //卸载按钮
        helper.addOnClickListener(R.id.appmanager_btn_app_uninstall);
    }

    /**
     * 注销所有ViewHolder
     */
    public void unregisterAll() {
        // Called from the fragment's onDestroy; each stored holder is unregistered once per call.
        for (ApkLifecycle viewHolder : viewHolders) {
            viewHolder.unregister();
        }
    }

    /**
     * Uses the row's uninstall button as its action view and returns 0 as the info text view id;
     * the fragment creates it with hasVersion set to false.
     */
    class AppDownloadHolder extends BaseAppDownloadHolder {

        public AppDownloadHolder(View itemView, Context context, boolean hasVersion) {
            super(itemView, context, hasVersion);
        }

        @Override
        public int getAppDownloadViewId() {
            return R.id.appmanager_btn_app_uninstall;
        }

        @Override
        public int getDownloadInfoTextViewId() {
            return 0;
        }

    }
}
