/*
 * Lets a user pick a VIP package and a payment channel from one list, then pays through Alipay or
 * WeChat. The presenter loads the rows through loadData into showVipList; the pay button runs
 * startPayment, which may first show a confirm dialog and then asks the presenter to create an
 * order. The presenter answers through handlePayTrade, which starts the matching payment SDK. Both
 * payment paths end in the presenter's searchVipOrder, whose outcome comes back through
 * showPaySuccess or showPayError. Each dialog is a fragment found by a fixed tag. A single
 * disposable field is shared by the loading timer and the Alipay call.
 */
package com.ralbetec.babybus.account.ui.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.PayCallbackManager;
import com.ralbetec.babybus.account.PayResponseListener;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.bean.PayDataBean;
import com.ralbetec.babybus.account.bean.PayResult;
import com.ralbetec.babybus.account.bean.TradeBean;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.account.bean.VipBean;
import com.ralbetec.babybus.account.dialog.PayConfirmDialog;
import com.ralbetec.babybus.account.dialog.PayErrorDialog;
import com.ralbetec.babybus.account.dialog.PayLoadingDialog;
import com.ralbetec.babybus.account.dialog.PaySuccessDialog;
import com.ralbetec.babybus.account.event.AccountEvent;
import com.ralbetec.babybus.account.req.CreateVipReq;
import com.ralbetec.babybus.account.req.SearchVipOrderReq;
import com.ralbetec.babybus.account.util.AccountStrings;
import com.ralbetec.babybus.account.util.VipTimeUtils;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.appconfig.AppConfigService;
import com.ralbetec.babybus.core.service.config.NetworkChecker;
import com.ralbetec.babybus.core.service.util.ActivityHelper;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.JsonUtils;
import com.ralbetec.babybus.core.util.NetworkUtils;
import com.ralbetec.babybus.core.service.util.PlayerControl;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 会员购买页
 */
@Route(path = "/account/vip")
public class VipPayActivity extends BaseActivity implements VipPayContract.VipPayView {
	private RecyclerView recyclerView;
	private RelativeLayout toolbarLayout;
	private ImageView backView;
	private RelativeLayout payBottomLayout;
	private TextView payButton;
	/**
	 * Built in initWidget. The pay-button checks and payByWeixin both rely on it being set.
	 */
	private IWXAPI wxApi;
	private RelativeLayout noLoginLayout;
	private RelativeLayout loginLayout;
	private ImageView loginHeadImage;
	private TextView userNameView;
	private TextView vipInfoView;
	private ImageView vipBadgeView;
	/**
	 * The adapter is constructed over this exact instance, so showVipList refills it in place
	 * instead of assigning a new list.
	 */
	private List<VipBean> vipList = new ArrayList<>();
	private VipAdapter adapter;
	private TextView totalView;
	private TextView selectInfoView;
	/**
	 * One slot for whichever subscription is current. disposeSubscription must run before a new
	 * one is stored here, or the old one could no longer be cancelled.
	 */
	private Disposable disposable;
	/**
	 * Crops avatars to a circle and shows the default head both while loading and when the load
	 * fails.
	 */
	private RequestOptions avatarOptions = RequestOptions.circleCropTransform()
			.placeholder(R.drawable.account_head_default)
			.error(R.drawable.account_head_default);
	private LinearLayoutManager layoutManager;
	private ImageView customerServiceView;
	private ImageView payRecordView;

	@Override
	protected IPresenter initPresenter() {
		return createPresenter();
	}

	/**
	 * Subclasses can override this to supply another presenter; initPresenter only forwards to it.
	 */
	protected VipPayPresenter createPresenter() {
		return new VipPayPresenter();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.account_activity_vip_pay;
	}

	@Override
	protected boolean isUseToolbar() {
		return false;
	}

	@Override
	protected boolean isUseFragment() {
		return false;
	}

	@Override
	protected void initWidget(Bundle savedInstanceState) {
		// EventBus registration here is paired with unregistration in onDestroy. Without it,
		// onEventMainThread would never refresh the header.
		wxApi = WXAPIFactory.createWXAPI(this, AccountManager.getInstance().getWxAppId());
		//注册eventBus
		EventBus.getDefault().register(this);
		recyclerView = findViewById(R.id.account_recyclerView);

		toolbarLayout = findViewById(R.id.rl_toolbar);
		payButton = findViewById(R.id.tv_pay);
		totalView = findViewById(R.id.tv_total);
		selectInfoView = findViewById(R.id.tv_select_info);
		backView = findViewById(R.id.iv_back);

		payBottomLayout = findViewById(R.id.rl_pay_bottom);

		//关闭刷新布局的各项开关
		SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
		// All pull gestures are switched off, so the layout only frames the list; it is also the
		// loading area named by setLoadingLayoutId.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setEnableOverScrollBounce(false);

		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		// The adapter must exist before initHeaderAndFooter attaches views to it and before
		// bindEventListener adds click listeners to it.
		adapter = new VipAdapter(vipList);
		initHeaderAndFooter();
		customerServiceView =  findViewById(R.id.iv_pay_customer_service);
		payRecordView =  findViewById(R.id.iv_pay_record);
	}

	@Override
	protected void bindEventListener() {
		super.bindEventListener();
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityHelper.playBackSound();
				finish();
			}
		});
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// position indexes vipList directly, so a click can only change selection among
				// the loaded rows.
				VipBean bean = vipList.get(position);
				int size = vipList.size();
				// Types 1 and 2 form the package group and types 4 and 5 the channel group.
				// Selection is exclusive within each group only. Picking a package leaves the
				// channel choice as it is, and any other type changes nothing but still triggers a
				// redraw.
				switch (bean.getItemType()) {
					case 1:
					case 2:
						// Every row of the group is rewritten, so after a click exactly one
						// package is selected, whatever selection flags the server sent.
						for (int i = 0; i < size; i++) {
							VipBean vip = vipList.get(i);
							if (vip.getItemType() == 1
									|| vip.getItemType() == 2) {
								vip.setSelect(position == i);
							}
						}
						showSelectedInfo(bean);
						break;
					// Choosing a channel does not touch the bottom bar; only package clicks update
					// the price shown there.
					case 4:
					case 5:
						for (int i = 0; i < size; i++) {
							VipBean vip = vipList.get(i);
							if (vip.getItemType() == 4
									|| vip.getItemType() == 5) {
								vip.setSelect(position == i);
							}
						}
						break;
					default:
						break;
				}
				// A full refresh is needed because the previously selected row in the same group
				// must redraw as well.
				adapter.notifyDataSetChanged();
			}
		});
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				if (view.getId() ==R.id.tv_activity_rule) {
					String activeRuleUrl = null;
					try {
						// Any missing link in the config chain throws NullPointerException, which
						// is caught. The URL then stays null and the click does nothing.
						activeRuleUrl = AppConfigService.getInstance().getConfig().getVipConfig().getActiveRuleUrl();
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					if(!TextUtils.isEmpty(activeRuleUrl)) {
						Bundle bundle = new Bundle();
						bundle.putString("title", "会员规则");
						bundle.putString("url", activeRuleUrl);
						RouteNavigator.getInstance().build("/account/webview").with(bundle).navigation();
					}
				}
			}
		});
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Adapter position 1 is the first row after the header view. When that row is not
				// laid out, the toolbar background stays as it was.
				View item = layoutManager.findViewByPosition(1);
				//item滑到距顶部200dp以内时显示toolbar背景
				if (item != null) {
					// Example: once the first row's top scrolls above 200 dp from the list top,
					// the toolbar gets its themed background. Below that line it turns transparent
					// again.
					if (item.getTop() < DensityUtil.dp2px(200)) {
						if(NetworkChecker.isBlueTheme()) {
							toolbarLayout.setBackgroundResource(com.ralbetec.babybus.core.service.R.color.common_color_blue);
						} else {
							toolbarLayout.setBackgroundResource(com.ralbetec.babybus.core.service.R.drawable.replaceable_drawable_toolbar_bg);
						}
					} else {
						toolbarLayout.setBackgroundColor(Color.TRANSPARENT);
					}
				}
			}
		});

		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order: network, login, selected channel, then WeChat
				// readiness. Each failure shows a toast and stops the flow, except a missing
				// channel, which does nothing at all.
				if(!NetworkUtils.isNetworkAvailable(VipPayActivity.this)) {
					PlayerControl.showToast(VipPayActivity.this, getResources().getString(R.string.common_no_net));
					return;
				}
				if (AccountManager.getInstance().isLogin()) {
					// Only the channel is checked here; startPayment also needs a selected package
					// and otherwise returns silently.
					VipBean bean = getSelectedAddOnBean();
					if (bean != null) {
						if ("Weixinpay".equals(bean.getChannelCode())) {
							if (!wxApi.isWXAppInstalled()) {
								PlayerControl.showToast(VipPayActivity.this, "未安装微信");
								return;
							}
							// The installed WeChat must report an API level of at least the SDK's
							// payment minimum before a PayReq is sent.
							if (wxApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
								PlayerControl.showToast(VipPayActivity.this, "当前微信版本不支持");
								return;
							}
						}
						startPayment();
					}
				} else {
					PlayerControl.showToast(CoreApp.getContext(), "需要登录");
				}
			}
		});

		// WeChat results arrive later through this shared manager, not as the return value of
		// sendReq in payByWeixin.
		PayCallbackManager.getInstance().setListener(new PayResponseListener() {
			@Override
			public void onPayResponse(BaseResp resp) {
				if (resp instanceof PayResp) {
					switch (resp.errCode) {
						case BaseResp.ErrCode.ERR_USER_CANCEL:
							PlayerControl.showToast(VipPayActivity.this, "支付取消");
							break;
						case BaseResp.ErrCode.ERR_COMM:
							PlayerControl.showToast(VipPayActivity.this, "当前未安装微信或微信版本不支持");
							break;
						case BaseResp.ErrCode.ERR_OK:
							// extData carries back the JSON that payByWeixin wrote into the
							// request, so the order can be looked up without any other saved
							// state. If it does not parse, no lookup is made.
							SearchVipOrderReq request = JsonUtils.fromJson(((PayResp) resp).extData, SearchVipOrderReq.class);
							if (request != null) {
								((VipPayContract.Presenter) mPresenter).searchVipOrder(request);
							}
							break;
						default:
							break;
					}
				}
			}
		});

		customerServiceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!NetworkUtils.isNetworkAvailable(CoreApp.getContext())) {
					PlayerControl.showToast(CoreApp.getContext(), getResources().getString(R.string.common_no_net));
					return;
				}
				//打开意见反馈
				RouteNavigator.getInstance().build("/account/feedback").navigation();
			}
		});

		payRecordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!NetworkUtils.isNetworkAvailable(CoreApp.getContext())) {
					PlayerControl.showToast(CoreApp.getContext(), getResources().getString(R.string.common_no_net));
					return;
				}
				// Any exception, including a missing config, ends in the same toast as an empty
				// order URL. A user who is not logged in gets no feedback.
				try {
					if(AccountManager.getInstance().isLogin()) {
						String orderUrl = AppConfigService.getInstance().getConfig().getVipConfig().getOrderUrl();
						if(TextUtils.isEmpty(orderUrl)) {
							PlayerControl.showToast(VipPayActivity.this, "未发现订单地址");
						} else {
							//打开购买记录页面
							RouteNavigator.getInstance().build("/account/order").withString("order_url", orderUrl).navigation();
						}
					}
				} catch (Exception e) {
					PlayerControl.showToast(VipPayActivity.this, "未发现订单地址");
					e.printStackTrace();
				}
			}
		});


	}

	@Override
	protected int setLoadingLayoutId() {
		return R.id.refreshLayout;
	}

	@Override
	public void showErrorView() {
		super.showErrorView();
		if(NetworkChecker.isBlueTheme()) {
			toolbarLayout.setBackgroundResource(com.ralbetec.babybus.core.service.R.color.common_color_blue);
		} else {
			toolbarLayout.setBackgroundResource(com.ralbetec.babybus.core.service.R.drawable.replaceable_drawable_toolbar_bg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After onResume the presenter is attached again if it was detached, so presenter
		// callbacks can reach this view.
		if (mPresenter!=null&&!((BasePresenter) mPresenter).isAttachView()){
			((VipPayContract.Presenter) mPresenter).attachView(this);
		}
	}

	/**
	 * 开始支付
	 */
	private void startPayment() {
		//获取选中的会员选项
		final VipBean memberBean = getSelectedMemberBean();
		//获取选中的支付选项
		final VipBean addOnBean = getSelectedAddOnBean();
		// Both a package and a channel must be selected; otherwise no event is recorded and
		// nothing happens. The event label is the package name plus one of two suffixes, chosen by
		// whether vipType is 1.
		if (memberBean != null && addOnBean != null) {
			if(AccountManager.getInstance().getUserBean().getVipType()==1){
				Analytics.getInstance().recordEvent(this,
						AccountStrings.getString(R.string.account_analyse_members_buy),
						"members_buy",
						memberBean.getName()+"续费");
			}else {
				Analytics.getInstance().recordEvent(this,
						AccountStrings.getString(R.string.account_analyse_members_buy),
						"members_buy",
						memberBean.getName()+"购买");
			}

			//是否已经购买过vip
			boolean isAlreadyVip = AccountManager.getInstance().isVip();
			// An existing VIP first confirms the extended period. Other users go straight to order
			// creation.
			if (isAlreadyVip) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				// A leftover confirm fragment is removed first, so only one can sit under the
				// "pay_confirm" tag.
				Fragment prev = getSupportFragmentManager().findFragmentByTag("pay_confirm");
				if (prev != null) {
					transaction.remove(prev).commitAllowingStateLoss();
				}
				// The new period starts at the user's current VIP end time. Its end comes from the
				// package's time type and count.
				long startTime = VipTimeUtils.parseTime(AccountManager.getInstance().getUserBean().getVipEndTime());
				long endTime = VipTimeUtils.calcEndTime(memberBean.getLive_Time_Type(), startTime, memberBean.getLive_Time_Num());
				PayConfirmDialog dialog = PayConfirmDialog.newInstance(memberBean.getName(), startTime, endTime);
				dialog.show(getSupportFragmentManager(), "pay_confirm");
				// Running the pending show now registers the dialog under its tag at once, which
				// dismissConfirmDialog later depends on.
				getSupportFragmentManager().executePendingTransactions();
				dialog.setListener(new PayConfirmDialog.PayConfirmListener() {
					@Override
					public void onConfirm() {
						long packageID = memberBean.getId();
						long channelID = addOnBean.getChannelID();
						// An id of zero or less skips order creation silently, but the dialog is
						// still closed.
						if (packageID > 0 && channelID > 0) {
							CreateVipReq req = new CreateVipReq();
							req.setPackageID(packageID);
							req.setChannelID(channelID);
							((VipPayContract.Presenter) mPresenter).createVipOrder(req);
						}

						dismissConfirmDialog();
					}

					@Override
					public void onCancel() {
						dismissConfirmDialog();
					}
				});
			} else {
				// Same id check as the confirm path, with no dialog in between.
				long packageID = memberBean.getId();
				long channelID = addOnBean.getChannelID();
				if (packageID > 0 && channelID > 0) {
					CreateVipReq req = new CreateVipReq();
					req.setPackageID(packageID);
					req.setChannelID(channelID);
					((VipPayContract.Presenter) mPresenter).createVipOrder(req);
				}
			}
		}
	}

	private void dismissConfirmDialog() {
		// The fragment is dismissed and also removed in a state-loss-tolerant commit, so closing
		// still works after the state is saved.
		Fragment prev = getSupportFragmentManager().findFragmentByTag("pay_confirm");
		if (prev != null) {
			((PayConfirmDialog) prev).dismiss();
			getSupportFragmentManager().beginTransaction().remove(prev).commitAllowingStateLoss();
		}
	}

	private VipBean getSelectedAddOnBean() {
		// Returns the first selected channel row, or null when none is selected; startPayment and
		// the pay button both treat null as nothing to do.
		for (VipBean b : vipList) {
			if (b.isSelect() && (
					b.getItemType() == 4
							|| b.getItemType() == 5)) {
				return b;
			}
		}
		return null;
	}

	/**
	 * Returns the first selected package row, or null. showPaySuccess uses it too, so changing the
	 * selection during payment changes the name shown on success.
	 */
	private VipBean getSelectedMemberBean() {
		for (VipBean b : vipList) {
			if (b.isSelect() && (b.getItemType() == 1
					|| b.getItemType() == 2)) {
				return b;
			}
		}
		return null;
	}

	private void initHeaderAndFooter() {
		//添加头布局
		View headerView = LayoutInflater.from(this).inflate(R.layout.account_item_vip_pay_activity_header, recyclerView, false);
		// The header views are kept in fields so that refreshUserInfo can update them later. Until
		// this method runs they are null, which is why refreshUserInfo checks them.
		noLoginLayout = headerView.findViewById(R.id.rl_no_login);
		loginLayout = headerView.findViewById(R.id.rl_login);
		loginHeadImage = headerView.findViewById(R.id.iv_head_login);
		userNameView = headerView.findViewById(R.id.tv_user_name);
		vipInfoView = headerView.findViewById(R.id.tv_vip_info);
		vipBadgeView = headerView.findViewById(R.id.iv_badge_vip);
		TextView vipAdView = headerView.findViewById(R.id.tv_vip_ad);
		String buyTitle = "";
		// A config without a buy title keeps the header's default text.
		try {
			buyTitle = AppConfigService.getInstance().getConfig().getVipConfig().getBuyTitle();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(buyTitle)) {
			vipAdView.setText(buyTitle);
		}
		noLoginLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AccountManager.getInstance().isLogin()) {
					RouteNavigator.getInstance().build("/account/login").navigation();
				}
			}
		});
		adapter.addHeaderView(headerView);
		// The default of 1 means the service is treated as running when the config chain is
		// missing. Only an explicit 0 shows the stop footer.
		int isStopVip = 1;
		try{
			isStopVip= AppConfigService.getInstance().getConfig().getVipConfig().getIsStopVip();
		}catch (NullPointerException e){
			e.printStackTrace();
		}
		View footerView;
		// Both branches assign footerView, so exactly one footer is always added.
		if(isStopVip==0){//0 停服 1 不停服
			footerView = LayoutInflater.from(this).inflate(R.layout.account_item_vip_pay_off_bottom, recyclerView, false);
			TextView offTitle = footerView.findViewById(R.id.tv_off_title);
			TextView offContext = footerView.findViewById(R.id.tv_off_context);
			offTitle.setText(AppConfigService.getInstance().getConfig().getVipConfig().getUnPackageNameTitle());
			offContext.setText(AppConfigService.getInstance().getConfig().getVipConfig().getUnPackageNameContent());
		}else {
			//添加尾布局
			footerView = LayoutInflater.from(this).inflate(R.layout.account_item_bottom, recyclerView, false);
			// Both footer links open the shared web view route with a title and URL, and are
			// ignored when the configured URL is empty.
			footerView.findViewById(R.id.tv_problem).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String questionUrl = null;
					try {
						questionUrl = AppConfigService.getInstance().getConfig().getVipConfig().getQuestionUrl();
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(questionUrl)) {
						Bundle bundle = new Bundle();
						bundle.putString("title", getResources().getString(R.string.account_vip_problem));
						bundle.putString("url", questionUrl);
						RouteNavigator.getInstance().build("/account/webview").with(bundle).navigation();
					}
				}
			});
			footerView.findViewById(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String serviceUrl = null;
					try {
						serviceUrl = AppConfigService.getInstance().getConfig().getVipConfig().getVipServerUrl();
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(serviceUrl)) {
						Bundle bundle = new Bundle();
						bundle.putString("title", getResources().getString(R.string.account_vip_service_agreement));
						bundle.putString("url", serviceUrl);
						RouteNavigator.getInstance().build("/account/webview").with(bundle).navigation();
					}
				}
			});
		}
		// The adapter is set on the list only after the header and footer are attached.
		adapter.addFooterView(footerView);
		recyclerView.setAdapter(adapter);

		// Fills the header at once with the current login state.
		refreshUserInfo();
	}

	private void refreshUserInfo() {
		// Logged in shows the avatar, name and VIP text. Logged out shows only the login prompt,
		// which opens the login route when tapped.
		if (noLoginLayout != null && loginLayout != null) {
			if (AccountManager.getInstance().isLogin()) {
				UserBean user = AccountManager.getInstance().getUserBean();
				loginLayout.setVisibility(View.VISIBLE);
				noLoginLayout.setVisibility(View.GONE);
				// An empty avatar URL loads the bundled login head, so the circle crop and
				// placeholder still apply.
				if (TextUtils.isEmpty(user.getAvatarUrl())) {
					Glide.with(this).load(R.drawable.account_default_login_header).apply(avatarOptions).into(loginHeadImage);
				} else {
					Glide.with(this).load(user.getAvatarUrl()).apply(avatarOptions).into(loginHeadImage);
				}
				userNameView.setText(user.getNickName());
				vipInfoView.setText(AccountManager.getInstance().getVipInfoText());
				//显示badge
				if(user.getVipExpiry()==1){
					vipBadgeView.setVisibility(View.VISIBLE);
					vipBadgeView.setImageResource(R.drawable.account_person_badge_vip_grey);
				}else {
					// Reached only when vipExpiry is not 1, since an expired VIP always gets the
					// grey badge. Here -1 is grey, 1 is light, and 0 or any other value hides the
					// badge.
					switch (user.getVipType()) {
						case -1:
							vipBadgeView.setVisibility(View.VISIBLE);
							vipBadgeView.setImageResource(R.drawable.account_person_badge_vip_grey);
							break;
						case 0:
							vipBadgeView.setVisibility(View.GONE);
							break;
						case 1:
							vipBadgeView.setVisibility(View.VISIBLE);
							vipBadgeView.setImageResource(R.drawable.account_person_badge_vip_light);
							break;
						default:
							vipBadgeView.setVisibility(View.GONE);
							break;
					}
				}
			} else {
				loginLayout.setVisibility(View.GONE);
				noLoginLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	private void showSelectedInfo(VipBean bean) {
		// The price is trimmed and prefixed with the yuan sign, so " 30 " becomes "￥30".
		totalView.setText("￥" + bean.getPrice().trim());
		selectInfoView.setText("您已选择" + bean.getName() + "套餐");
	}

	@Override
	public void loadData() {
		toolbarLayout.setBackgroundColor(Color.TRANSPARENT);
		// Uses the same stop flag and default as initHeaderAndFooter. When the service is stopped,
		// no list is requested, so showVipList never runs and the pay bar is never made visible.
		int isStopVip = 1;
		try {
			isStopVip = AppConfigService.getInstance().getConfig().getVipConfig().getIsStopVip();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// This is the only place the package list is requested.
		if (isStopVip != 0) {//0 停服 1 不停服
			//加载vip列表数据
			((VipPayContract.Presenter) mPresenter).loadVipList();
		}
	}

	@Override
	public void showLoadingWithDelay(int delay) {
		// A delay of 0 shows the dialog at once. Example: a delay of 500 shows it after 500 ms
		// unless hideLoading runs first.
		if (delay == 0) {
			showLoadingDialog();
		} else {
			// The timer fires on the main thread because showLoadingDialog works with fragments.
			Observable.timer(delay, TimeUnit.MILLISECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<Long>() {
						@Override
						public void onSubscribe(Disposable d) {
							// The timer is kept in the same field as the Alipay subscription. A
							// later hideLoading or payByAlipay disposes it, which cancels a loading
							// dialog that has not yet appeared, and onDestroy disposes whichever is
							// current.
							disposable = d;
						}

						@Override
						public void onNext(Long tick) {
							showLoadingDialog();
						}

						@Override
						public void onError(Throwable e) {

						}

						@Override
						public void onComplete() {

						}
					});
		}
	}

	private void showLoadingDialog() {
		Log.e("PAY", "展示弹窗");
		// A stale loading fragment is removed first so that the tag maps to one dialog only.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("pay_loading");
		if (prev != null) {
			transaction.remove(prev).commitAllowingStateLoss();
		}
		// If showing fails, the error is logged and the flow goes on without a loading dialog.
		try {
			PayLoadingDialog dialog = PayLoadingDialog.newInstance();
			dialog.show(getSupportFragmentManager(), "pay_loading");
			getSupportFragmentManager().executePendingTransactions();
		} catch (Exception e) {
			Log.e("PAY", e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void hideLoading() {
		// Disposing first cancels a pending delayed show, so the dialog cannot appear after it has
		// been hidden.
		disposeSubscription();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("pay_loading");
		if (prev != null) {
			((PayLoadingDialog) prev).dismiss();
			getSupportFragmentManager().beginTransaction().remove(prev).commitAllowingStateLoss();
		}
	}

	@Override
	public void showVipList(List<VipBean> list) {
		toolbarLayout.setBackgroundColor(Color.TRANSPARENT);
		// The list is replaced in place; see the field note.
		vipList.clear();
		vipList.addAll(list);
		// Only index 1 is checked for the initial bottom-bar text, and only when it is a package
		// row. Otherwise the bar stays empty until a package is clicked.
		if (vipList.size() > 1) {
			VipBean b = vipList.get(1);
			//默认显示第一个套餐的信息
			if (b.getItemType() == 1
					|| b.getItemType() == 2) {
				showSelectedInfo(vipList.get(1));
			}
		}
		adapter.notifyDataSetChanged();
		payBottomLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void handlePayTrade(TradeBean bean) {
		// Any other provider code is ignored, so no payment starts.
		if ("Alipay".equals(bean.getProviderCode())) {
			//支付宝支付
			payByAlipay(bean);
		} else if ("Weixinpay".equals(bean.getProviderCode())) {
			//微信支付
			payByWeixin(bean);
		}
	}

	@Override
	public void showPaySuccess(long startTime, long endTime) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("pay_success");
		if (prev != null) {
			transaction.remove(prev).commitAllowingStateLoss();
		}
		// With no package selected, no dialog is shown and the user info is not refreshed.
		VipBean bean = getSelectedMemberBean();
		if (bean != null) {
			if(AccountManager.getInstance().getUserBean().getVipType()==1){
				Analytics.getInstance().recordEvent(this,
						AccountStrings.getString(R.string.account_analyse_members_success),
						"members_success",
						bean.getName()+"续费");
			}else {
				Analytics.getInstance().recordEvent(this,
						AccountStrings.getString(R.string.account_analyse_members_success),
						"members_success",
						bean.getName()+"购买");
			}
			PaySuccessDialog dialog = PaySuccessDialog.newInstance(bean.getName(), startTime, endTime);
			dialog.show(getSupportFragmentManager(), "pay_success");
			// The show is run now so the dialog exists under its tag before the listener is
			// attached.
			getSupportFragmentManager().executePendingTransactions();
			dialog.setListener(new PaySuccessDialog.PaySuccessListener() {
				@Override
				public void onClose() {
					dismissSuccessDialog();
				}
			});
			//更新用户信息
			AccountManager.getInstance().updateUserInfo();
		}
	}

	private void dismissSuccessDialog() {
		Fragment prev = getSupportFragmentManager().findFragmentByTag("pay_success");
		if (prev != null) {
			((PaySuccessDialog) prev).dismiss();
			getSupportFragmentManager().beginTransaction().remove(prev).commitAllowingStateLoss();
		}
	}

	@Override
	public void showPayError(String message) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("pay_error");
		if (prev != null) {
			transaction.remove(prev).commitAllowingStateLoss();
		}
		// The message goes straight into the dialog. A stale "pay_error" fragment was removed just
		// above.
		PayErrorDialog dialog = PayErrorDialog.newInstance(message);
		dialog.show(getSupportFragmentManager(), "pay_error");
		getSupportFragmentManager().executePendingTransactions();
		dialog.setListener(new PayErrorDialog.PayErrorListener() {
			@Override
			public void onClose() {
				dismissErrorDialog();
			}
		});
	}

	private void dismissErrorDialog() {
		Fragment prev = getSupportFragmentManager().findFragmentByTag("pay_error");
		if (prev != null) {
			((PayErrorDialog) prev).dismiss();
			getSupportFragmentManager().beginTransaction().remove(prev).commitAllowingStateLoss();
		}
	}

	/**
	 * EventBus calls this for every AccountEvent while the activity is registered. With no thread
	 * mode set, it runs on the thread that posts the event.
	 */
	@Subscribe
	public void onEventMainThread(AccountEvent event) {
		refreshUserInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending timer or Alipay result so neither reaches a destroyed activity.
		disposeSubscription();
		// 注销eventBus
		EventBus.getDefault().unregister(this);
	}

	private void disposeSubscription(){
		// Safe to call repeatedly; an already disposed or empty slot is skipped.
		if (disposable != null && !disposable.isDisposed()){
			disposable.dispose();
		}
	}

	private void payByAlipay(final TradeBean trade) {
		// Any earlier timer or payment subscription is cancelled before the new one takes the
		// slot.
		disposeSubscription();
		// The trade is captured in the closure so a successful result can build the order lookup
		// from it.
		disposable = Observable.just(trade)
				.map(new Function<Object, PayResult>() {
					@Override
					public PayResult apply(Object o) throws Exception{
						return toPayResult((TradeBean) o);
					}

					public PayResult toPayResult(TradeBean bean) throws Exception{
						String sign = bean.getPayData().getSign();
						PayTask alipay = new PayTask(VipPayActivity.this);
						// payV2 blocks until the Alipay flow ends, which is why the map runs on a
						// new thread and the result is observed on the main thread.
						Map<String, String> result = alipay.payV2(sign,true);
						return new PayResult(result);
					}
				})
				.subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object result) throws Exception{
						handleResult((PayResult) result);
					}

					public void handleResult(PayResult result) throws Exception{
						String resultInfo = result.getResult();
						String resultStatus = result.getResultStatus();
						// Status 9000 leads to the order lookup, 6001 to the cancel toast, and any
						// other status to a toast of the returned memo.
						if (TextUtils.equals(resultStatus, "9000")) {
							//支付成功
							SearchVipOrderReq req = new SearchVipOrderReq();
							req.setTradeNo(trade.getTradeNo());
							req.setMerchantNo(trade.getMerchantNo());
							req.setVipStartTime(trade.getVipStartTime());
							req.setVipEndTime(trade.getVipEndTime());
							((VipPayContract.Presenter) mPresenter).searchVipOrder(req);
						} else if (TextUtils.equals(resultStatus, "6001")) {
							PlayerControl.showToast(VipPayActivity.this, "支付取消");
						} else {
							PlayerControl.showToast(VipPayActivity.this, result.getMemo());
						}
						Log.e("VipPay", resultInfo);
					}
				}, new Consumer<Object>() {
					@Override
					public void accept(Object throwable) throws Exception{
						handleError((Throwable) throwable);
					}

					// Any error from the pay call, including a trade without pay data, shows only
					// the failure toast.
					public void handleError(Throwable throwable) throws Exception{
						PlayerControl.showToast(VipPayActivity.this, "支付失败");
					}
				});
	}

	private void payByWeixin(TradeBean bean) {
		PayDataBean payBean = bean.getPayData();
		// This lookup request travels inside the PayReq's extData and is parsed back in the
		// PayCallbackManager listener once WeChat answers.
		SearchVipOrderReq request = new SearchVipOrderReq();
		request.setTradeNo(bean.getTradeNo());
		request.setMerchantNo(bean.getMerchantNo());
		request.setVipStartTime(bean.getVipStartTime());
		request.setVipEndTime(bean.getVipEndTime());
		PayReq req = new PayReq();
		req.appId = payBean.getAppid();
		req.partnerId = payBean.getPartnerid();
		req.prepayId = payBean.getPrepayid();
		req.nonceStr = payBean.getNoncestr();
		req.timeStamp = payBean.getTimestamp();
		req.packageValue = payBean.getPackageValue();
		req.sign = payBean.getSign();
		// Serialising the request here is what lets the ERR_OK branch call searchVipOrder with no
		// other saved state.
		req.extData = JsonUtils.toJson(request);
		// Only sends the request; the payment result comes back asynchronously through the
		// listener set in bindEventListener.
		wxApi.sendReq(req);
	}
}
