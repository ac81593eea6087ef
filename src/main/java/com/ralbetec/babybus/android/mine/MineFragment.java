/*
 * Shows the "mine" page: a pull-to-refresh grid of function blocks that the presenter delivers
 * through showMineList, with a version line and a header view. A tap on a block is recorded for
 * analytics and clears that item's badge. It is then dispatched by function code, and then by
 * function type through navigateByType, to a route, an in-app web view, an external viewer, a
 * download or a WeChat mini program. Sharing starts in shareApp, which keeps its ShareAction in a
 * field for the board listener and result listener. Tapping the version text toggles debug
 * logging.
 */
package com.ralbetec.babybus.android.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.badgeview.BGABadgeView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.event.AccountEvent;
import com.ralbetec.babybus.android.ad.base.BbAd;
import com.ralbetec.babybus.android.ad.bean.SystemDownloadBean;
import com.ralbetec.babybus.android.ad.interfaces.DownloadDialogInterface;
import com.ralbetec.babybus.android.ad.util.DownloadUtil;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.mine.adapter.MineAdapter;
import com.ralbetec.babybus.android.mine.bean.MineBean;
import com.ralbetec.babybus.android.mine.mvp.MineContract;
import com.ralbetec.babybus.android.mine.mvp.MinePresenter;
import com.ralbetec.babybus.base.util.BadgeStateUtils;
import com.ralbetec.babybus.base.util.QQGroupUtils;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.util.ActivityHelper;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.ralbetec.babybus.core.service.widget.dialog.InputAnswerDialog;
import com.ralbetec.babybus.core.service.widget.dialog.InputAnswerListener;
import com.ralbetec.babybus.core.util.AppVersion;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.MarketUtils;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.widget.dialog.ConfirmDialog;
import com.ralbetec.babybus.core.widget.dialog.ConfirmDialogListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 封装：我的首页
 * <p/>
 */
@Route(path = "/mine/main")
public class MineFragment extends BaseFragment implements MineContract.MineView {
    /**
     * Counts taps on the version text for turnOnLog; it only grows, so the on step and the off
     * step each fire at most once per fragment instance.
     */
    private int clickCount = 0;// 用于多击开启日志
    /**
     * Set by shareApp and read later by shareBoardListener when a platform is picked, so a share
     * always has to start in shareApp.
     */
    private ShareAction shareAction;
    /**
     * Default title only; shareApp overwrites it with a title that names the app.
     */
    private String shareTitle = "向你推荐app";
    private String shareText = "精选经典儿歌动画，陪伴宝宝快乐成长";
    @BindView(R.id.mine_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.mine_rv_block)
    RecyclerView rv_block;
    @BindView(R.id.mine_tv_version)
    TextView tv_version;
    /**
     * Null until the first list arrives, which is why onResume checks it; it is replaced on every
     * showMineList call.
     */
    private MineAdapter adapter;

    /**
     * Circular crop, with the default head image shown while loading and on error.
     */
    private RequestOptions iconOptions = RequestOptions
            .circleCropTransform()
            .placeholder(R.drawable.account_head_default)
            .error(R.drawable.account_head_default);

    @Override
    protected IPresenter initPresenter() {
        // Delegates to createPresenter so a subclass can supply a different presenter; the code
        // here casts mPresenter to MineContract.Presenter when it loads data.
        return createPresenter();
    }

    /**
     * 创建Presenter
     */
    protected MineContract.Presenter createPresenter() {
        return new MinePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_main;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // 注册eventbus
        EventBus.getDefault().register(this);

        // Only pull-down refresh is enabled; load-more and the over-scroll effects are turned off.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the account and then the list with false, while the
                // first load through loadData passes true. The spinner is stopped later in
                // showMineList or showErr.
                AccountManager.getInstance().refreshAccount();
                ((MineContract.Presenter) mPresenter).loadData(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            // Rebinds every item when the page comes back into view.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadData() {
        ((MineContract.Presenter) mPresenter).loadData(true);
    }

    /**
     * 填充首页主功能块
     *
     * @param items 首页主功能块集合
     */
    @Override
    public void showMineList(final List<MineBean> items) {
        // Each result builds a fresh adapter and layout manager, so the click listener and the
        // header view below are attached again every time.
        adapter = new MineAdapter(items);
        // Four blocks per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        rv_block.setLayoutManager(gridLayoutManager);
        rv_block.setAdapter(adapter);

        // 版本号
        tv_version.setText(String.format(getString(R.string.mine_version_title), AppVersion.getVersionCode(mActivity)));

        // 点击监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActivityHelper.playClickSound();

                // 获取数据
                final MineBean bean = items.get(position);

                // 统计-模块点击事件
                Analytics.getInstance().recordEvent(mActivity,
                        ResUtils.getString(R.string.mine_analyse_setting_page),
                        "user_page",
                        bean.getFunctionName());

                // 点击后设置为已读
                if (1 == bean.getIsShowTip()) {

                    // 删除徽标
                    BGABadgeView mineBvIcon = view.findViewById(R.id.mine_bv_icon);
                    // Only items flagged with isShowTip 1 lose their badge; the tapped view's
                    // badge is hidden and state 2 is recorded under the function code.
                    mineBvIcon.hiddenBadge();

                    // 标记为已读
                    BadgeStateUtils.setState(bean.getFunctionCode(), 2);
                }

                // 点击分发事件
                switch (bean.getFunctionCode()) {
                    // Codes with a fixed destination pass their route, but navigateByType uses it
                    // only when the function type is 1; other types use the function value or the
                    // args instead.
                    case "PlayRecord": // 播放记录
                        navigateByType(bean.getFunctionType(), "/videorecord/main", bean.getFunctionValue(), bean.getFunctionArgsJson());
                        break;

                    case "CacheList": // 视频缓存
                        navigateByType(bean.getFunctionType(), "/videocache/main", bean.getFunctionValue(), bean.getFunctionArgsJson());
                        break;

                    case "DownloadList": // 视频下载
                        navigateByType(bean.getFunctionType(), "/videodownload/main", bean.getFunctionValue(), bean.getFunctionArgsJson());
                        break;

                    case "AppManage": // 应用管理
                        navigateByType(bean.getFunctionType(), "/appmanager/main", bean.getFunctionValue(), bean.getFunctionArgsJson());
                        break;

                    case "AppSetConfig": // 应用设置
                        // Settings open only after the answer dialog reports a pass; fail, cancel
                        // and dismiss do nothing.
                        InputAnswerDialog inputAnswerDialog = new InputAnswerDialog(
                                mActivity,
                                new InputAnswerListener() {
                                    @Override
                                    public void onPass() {

                                        // 统计-模块点击事件
                                        Analytics.getInstance().recordEvent(mActivity,
                                                ResUtils.getString(R.string.mine_analyse_setting_page),
                                                "home_page",
                                                "设置");

                                        navigateByType(bean.getFunctionType(), "/setting/main", bean.getFunctionValue(), bean.getFunctionArgsJson());
                                    }

                                    @Override
                                    public void onFail() {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                },
                                true,
                                "输入答案，进入家长设置",
                                ""
                        );
                        inputAnswerDialog.show();
                        break;

                    case "Community": // 社区
                        // A null route means type 1 does nothing for this code, while the other
                        // types still work.
                        navigateByType(bean.getFunctionType(), null, bean.getFunctionValue(), bean.getFunctionArgsJson());
                        break;

                    case "FeedBack": // 意见反馈
                        navigateByType(bean.getFunctionType(), "/account/feedback", bean.getFunctionValue(), bean.getFunctionArgsJson());
                        break;

                    case "UserGroup": // 用户交流群
                        // Type 1 shows the join-group dialog instead of going through
                        // navigateByType.
                        if (1 == bean.getFunctionType()) {
                            showJoinUsDialog();
                        } else {
                            navigateByType(bean.getFunctionType(), null, bean.getFunctionValue(), bean.getFunctionArgsJson());
                        }
                        break;

                    case "GiveScore": // 给个好评
                        // Type 1 opens the app market; any other type goes through navigateByType
                        // with the feedback route.
                        if (1 == bean.getFunctionType()) {
                            MarketUtils.openMarket(mActivity);
                        } else {
                            navigateByType(bean.getFunctionType(), "/account/feedback", bean.getFunctionValue(), bean.getFunctionArgsJson());
                        }
                        break;

                    case "ShareApp": // 分享App
                        if (1 == bean.getFunctionType()) {
                            // With no network a toast is shown and the handler returns, which ends
                            // onItemClick just as break would.
                            if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                                PlayerControl.showToast(mActivity, mActivity.getString(R.string.common_no_net));
                                return;
                            }

                            shareApp();
                        } else {
                            navigateByType(bean.getFunctionType(), null, bean.getFunctionValue(), bean.getFunctionArgsJson());
                        }
                        break;

                    case "AboutUs": // 关于我们
                        navigateByType(bean.getFunctionType(), "/setting/about_us", bean.getFunctionValue(), bean.getFunctionArgsJson());
                        break;

                    case "Common": // 公共
                        navigateByType(bean.getFunctionType(), null, bean.getFunctionValue(), bean.getFunctionArgsJson());
                        break;

                    default:
                        // Unknown codes are handled exactly like Common, with no fixed route.
                        navigateByType(bean.getFunctionType(), null, bean.getFunctionValue(), bean.getFunctionArgsJson());
                        break;
                }
            }
        });

        // 结束下拉刷新
        if (refreshLayout != null) {
            // Stops the pull-to-refresh spinner once the new list is shown.
            refreshLayout.finishRefresh();
        }

        // 创建头部View
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.mine_item_header, rv_block, false);
        // The header is added to the adapter created above, so each rebuild gets its own header.
        adapter.addHeaderView(headerView);
    }

    /**
     * 账户事件（暂不处理）
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(AccountEvent event) {
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // The event bus registration made in initView is released with the view, so a recreated
        // view registers again without a second registration.
        super.onDestroyView();

        // 反注册eventbus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showErr(ApiException apiException) {
        super.showErr(apiException);

        // Stops the spinner on errors too, so a failed refresh does not leave it spinning.
        if (refreshLayout != null) refreshLayout.finishRefresh();
    }

    /**
     * <p>
     * 封装：根据主功能块类型分发跳转事件
     *
     * @param type     功能类型：1-路由；2-应用内webview；3-应用外打开；4-下载；5-小程序
     * @param route    路由地址
     * @param url      URL地址
     * @param bean     功能参数
     */
    private void navigateByType(int type,
                                String route,
                                String url,
                                MineBean.FunctionArgsBean bean) {
        // type chooses the destination. route is used only by type 1, url by types 2 to 4, and the
        // args by types 4 and 5.
        switch (type) {
            case 1: // 1-路由
                // A null or empty route leaves the tap with no effect.
                if (route == null || route.isEmpty()) {
                    return;
                }

                RouteNavigator.getInstance().build(route).navigation();
                break;

            case 2: // 2-应用内webview
                Bundle bundle = new Bundle();
                // The web view gets an empty title and the function value as its URL.
                bundle.putString("title", "");
                bundle.putString("url", url);
                RouteNavigator.getInstance().build("/account/webview").with(bundle).navigation();
                break;

            case 3: // 3-应用外打开
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // ACTION_VIEW hands the URL to whichever installed app can view it.
                intent.setData(Uri.parse(url));
                mActivity.startActivity(intent);
                break;

            case 4: // 4-下载
                // Downloads need the network; without it only a toast is shown.
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    PlayerControl.showToast(mActivity, mActivity.getString(R.string.common_no_net));
                    return;
                }

                SystemDownloadBean downloadBean = new SystemDownloadBean();
                downloadBean.setName(bean.getArg1());
                downloadBean.setUrl(url);
                downloadBean.setDesc("");
                // The download asks for confirmation only when arg3 is 1.
                downloadBean.setDownloadConfirm(1 == bean.getArg3());
                // The dialog title joins arg1 and arg2 with a comma, so "Game" and "2MB" give
                // "Game,2MB".
                downloadBean.setDownloadDialogTitle(bean.getArg1() + "," + bean.getArg2());
                downloadBean.setShowNotification(true);

                // Confirm and cancel need no follow-up in this fragment.
                DownloadUtil.startDownload(mActivity, downloadBean, new DownloadDialogInterface() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;

            case 5: // 5-小程序
                if (bean != null) {
                    // arg1 is passed as the mini program's user name and arg2 as its path.
                    WxMiniProgramLauncher.launch(getActivity(), bean.getArg1(), bean.getArg2());
                }
                break;

            default:
                // Unknown types are ignored.
                break;
        }
    }

    /**
     * 展示加群对话框
     */
    private void showJoinUsDialog() {
        // Joining the group needs the network; without it only a toast is shown.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            PlayerControl.showToast(mActivity, mActivity.getString(R.string.common_no_net));
            return;
        }

        // The tip text has the app name put into it.
        String joinUsContent = String.format(
                mActivity.getString(R.string.replaceable_string_mine_tip_join_us),
                mActivity.getResources().getString(R.string.replaceable_string_app_name));
        ConfirmDialog joinUsDialog = new ConfirmDialog(
                mActivity,
                mActivity.getString(R.string.common_cancel),
                mActivity.getString(R.string.common_confirm),
                joinUsContent,
                new ConfirmDialogListener() {
                    // Confirming joins the QQ group named by the key string resource; cancelling
                    // does nothing.
                    @Override
                    public void onConfirm() {
                        // 加入QQ群
                        QQGroupUtils.joinGroup(mActivity, mActivity.getString(R.string.replaceable_string_mine_key_join_qq));
                    }

                    @Override
                    public void onCancel() {

                    }
                },
                true,
                true,
                false,
                false,
                0.8f
        );
        joinUsDialog.show();
    }

    /**
     * 分享App
     */
    private void shareApp() {
        // 1、新建分享控件
        shareAction = new ShareAction(mActivity);

        // 2、创建自定义分享面板对象
        ShareBoardConfig shareBoardConfig = createShareBoard();

        // 3、创建分享的网络图标素材
        UMImage mediaImage = new UMImage(
                mActivity, mActivity.getString(R.string.replaceable_string_mine_share_app_logo));

        // 4、创建分享的内容素材
        String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname="
                + mActivity.getPackageName();
        // Rebuilt on each share with the app name, so a name N gives "向你推荐Napp".
        shareTitle = String.format("向你推荐%1$sapp", mActivity.getResources().getString(R.string.replaceable_string_app_name));
        // The web card pairs a store link that carries this package name with the title, the logo
        // image and the fixed description in shareText.
        UMWeb shareMedia = buildShareMedia(shareUrl, shareTitle, mediaImage, shareText);

        // 5、分享
        shareAction.setShareboardclickCallback(shareBoardListener)
                .setDisplayList(SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.MORE)
                .withMedia(shareMedia)
                .open(shareBoardConfig);
    }

    /**
     * 创建第三方分享面板
     */
    private ShareBoardConfig createShareBoard() {
        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
        // The board gets a fixed title, no page indicator and a localised cancel button.
        shareBoardConfig.setTitleText("分享");
        shareBoardConfig.setIndicatorVisibility(false);
        shareBoardConfig.setCancelButtonText(getString(R.string.common_cancel));
        return shareBoardConfig;
    }

    /**
     * 建立第三方的分享媒体素材
     */
    private UMWeb buildShareMedia(
            String url,
            String title,
            UMImage image,
            String content) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(content);
        return web;
    }

    /**
     * 多击开启Log
     */
    @OnClick(R.id.mine_tv_version)
    void turnOnLog() {
        // Only the seventh and tenth taps act; every other count does nothing.
        clickCount++;
        DeveloperHelper developerHelper = DeveloperHelper.getDefault();
        // The seventh tap turns ad, API and in-app logging on, in the libraries and in
        // DeveloperHelper's flags; the tenth tap turns the same ones off.
        if (7 == clickCount) {
            // 开启广告日志
            BbAd.initConfig(mActivity).setLog(true);
            developerHelper.setShowAdLog(true);

            // 开启API接口日志
            developerHelper.setShowApiLog(true);

            // 开启APP内日志
            LogUtils.openLog();
            developerHelper.setShowAppLog(true);
        } else if (10 == clickCount) {
            // 关闭广告日志
            BbAd.initConfig(mActivity).setLog(false);
            developerHelper.setShowAdLog(false);

            // 关闭API接口日志
            developerHelper.setShowApiLog(false);

            // 关闭APP内日志
            LogUtils.closeLog();
            developerHelper.setShowAppLog(false);
        }
    }

    /**
     * 分享面板点击监听器
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia) {
            // Runs when a platform is picked on the board that shareApp opened, and reuses that
            // ShareAction.
            UMShareAPI umShareApi = UMShareAPI.get(mActivity);
            switch (shareMedia.name()) {
                case "WEIXIN":
                case "WEIXIN_CIRCLE":
                    // Moments sharing also needs the WeChat client, so both WeChat targets check
                    // WEIXIN; without it only a toast is shown.
                    if (umShareApi.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                        shareAction.setPlatform(shareMedia)
                                .setCallback(shareResultListener)
                                .share();
                    } else {
                        PlayerControl.showToast(mActivity, "请安装微信客户端");
                    }
                    break;

                case "QQ":
                case "QZONE":
                    // QZone is checked against the QQ client in the same way.
                    if (umShareApi.isInstall(mActivity, SHARE_MEDIA.QQ)) {
                        shareAction.setPlatform(shareMedia)
                                .setCallback(shareResultListener)
                                .share();
                    } else {
                        PlayerControl.showToast(mActivity, "请安装QQ客户端");
                    }
                    break;

                default:
                    // MORE and any other target share with no install check.
                    shareAction.setPlatform(shareMedia)
                            .setCallback(shareResultListener)
                            .share();
                    break;
            }
        }
    };

    /**
     * 第三方分享回调函数
     */
    private UMShareListener shareResultListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA umShareMedia) {

        }

        @Override
        public void onResult(SHARE_MEDIA umShareMedia) {
            // WeChat favourites get their own message, MORE gets no message, and every other
            // target reports success.
            if (umShareMedia.name().equals("WEIXIN_FAVORITE")) {
                PlayerControl.showToast(mActivity, "收藏成功了");
            } else {
                if (umShareMedia != SHARE_MEDIA.MORE) {
                    PlayerControl.showToast(mActivity, "分享成功了");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA umShareMedia, Throwable throwable) {
            // Every failure shows the same toast, whatever the platform.
            PlayerControl.showToast(mActivity, "分享失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA umShareMedia) {

        }
    };
}
