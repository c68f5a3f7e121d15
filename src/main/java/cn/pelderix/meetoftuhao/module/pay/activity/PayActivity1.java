/*
 * Runs a checkout screen for either a coin recharge or a membership purchase described by the
 * PayTag extra, listing WeChat, Alipay and, when the build string matches, card-based payment
 * groups in an expandable list. A tap on a group posts a message to the shared handler, which
 * throttles it and sends an order request; handleResponse then starts the matching payment SDK
 * call or web page, and for WeChat schedules a dialog that asks the server for the order state.
 * Payment outcomes arrive as broadcasts at payResultReceiver, which records analytics and
 * preference flags and then either prompts for phone binding or refreshes the user before leaving.
 * The adapter's clickable flag is cleared when an order is sent and restored when that request's
 * response or error comes back, so a second order cannot start while one is pending.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiConfig;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.PayCallbackBean;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.parser.ApiParser;
import cn.pelderix.meetoftuhao.module.agoracall.core.AgoraManager;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayAdapter;
import cn.pelderix.meetoftuhao.module.pay.model.PayItem;
import cn.pelderix.meetoftuhao.module.pay.model.PayItemTag;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;
import cn.pelderix.meetoftuhao.module.pay.view.PayBindDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayExitDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayWarnDialog;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.ActivityStackUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.OrderLogger;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.Analytics;
import frame.analytics.ConversionTracker;
import frame.analytics.service.MyBackService;
import frame.http.model.ApiResponse;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：
 *         支付页面
 */
public class PayActivity1 extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupClickListener {

	/**
	 * WeChat API handle created in readIntentExtras; buildPayItems asks it whether the app is
	 * installed and the WeChat branch of handleResponse sends the pay request through it.
	 */
	private IWXAPI wxApi;

	/**
	 * One request object is reused for every WeChat order; each order response overwrites all
	 * seven fields before it is sent.
	 */
	private PayReq payReq;
	private String payUrl;
	/**
	 * Set from the order response in the non-"youyuan" path and read by the failure branch of
	 * payResultReceiver, which only reports a failure to the server when this is non-empty.
	 */
	private String outTradeNo;
	/**
	 * Read from the intent with a default of 0; only the values 1 and 2 select a coin-purchase
	 * analytics event, and any other value records none.
	 */
	private int jumpAfterBuy;                       //支付成功后跳转的界面，用于统计
	private PayTag payTag;                          //支付配置类
	private boolean fromSayHello;                   //是否来自招呼界面
	private LinearLayout backLayout;                //返回
	private LinearLayout prepaidLayout;             //话费充值布局
	private EditText phoneEdit;                     //输入电话号码
	private TextView prepaidText;                   //话费充值提示
	private TextView payTitleText;                  //支付类型标题
	private TextView payNumText;                    //显示数量或会员名称
	private TextView payPriceText;                  //显示价格
	private LinearLayout activityDescLayout;        //活动描述
	private TextView activityDetailText;            //活动的详细描述
	private TextView termsText;                     //服务条款

	private AnimatedExpandableListView payListView;
	private List<PayItem> payItems = new ArrayList<>();                  //支付列表
	private PayAdapter payAdapter;                   //支付adapter
	private ConfirmDialog confirmDialog;
	private PayBindDialog bindDialog;                //绑定手机号提示框
	/**
	 * Time of the last order attempt that passed the throttle in requestPayOrder; starting at 0
	 * lets the first tap through.
	 */
	private long lastActionTime;
	/**
	 * Stays null until the notice response (request 110) carries a coin amount; buildPayItems uses
	 * it to decide the order of the pay rows.
	 */
	private String bonusCoin;                                   //赠送银币数
	/**
	 * Used both as the handler message code for the delayed payment check and as the request code
	 * of the order query, so the query's reply lands in the 212 branch of handleResponse.
	 */
	private final int messageCheckWhat = 212;
	/**
	 * Delay in milliseconds between starting a WeChat payment and showing the "payment finished?"
	 * dialog.
	 */
	private final int checkDelayMillis = 1500;
	/**
	 * Maps a pay way to the numeric channel code sent with an order: way 2 (WeChat in this file)
	 * takes the first number of the matching branch, and any other way (1, Alipay) takes the
	 * second. The branches test whether one fixed string literal contains each key, and the first
	 * match wins, so the result is the same for every call in a given build. If no key matches,
	 * the code is 2 for way 2 and 1 otherwise.
	 */
	public static int channelCodeFor(int way) {
		int payFrom;
		if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("skinPeeler".toLowerCase())) {
			payFrom = way == 2 ? 5 : 1;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("cimob_offolive".toLowerCase())) {
			payFrom = way == 2 ? 6 : 1;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("cimob_xmviolet".toLowerCase())) {
			payFrom = way == 2 ? 7 : 1;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("legion_xmoptimus".toLowerCase())) {
			payFrom = way == 2 ? 8 : 101;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("legion_cutleek".toLowerCase())) {
			payFrom = way == 2 ? 9 : 102;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("ystore_zhrprod".toLowerCase())) {
			payFrom = way == 2 ? 1211700 : 1111700;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("ystore_avatar".toLowerCase())) {
			payFrom = way == 2 ? 1212000 : 1112000;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("erotsy_qhjuumd".toLowerCase())) {
			payFrom = way == 2 ? 1210100 : 1110100;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("erotsy_cltdsso".toLowerCase())) {
			payFrom = way == 2 ? 1210200 : 1110200;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("bjmeet_pretty".toLowerCase())) {
			payFrom = way == 2 ? 10 : 201;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("sgbrand_culture".toLowerCase())) {
			payFrom = way == 2 ? 1211500 : 1111500;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("yuanju_night".toLowerCase())) {
			payFrom = way == 2 ? 12 : 301;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("meimei_yulove".toLowerCase())) {
			payFrom = way == 2 ? 13 : 302;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("lingai_gaybar".toLowerCase())) {
			payFrom = way == 2 ? 14 : 303;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("kindsay_lovely".toLowerCase())) {
			payFrom = way == 2 ? 1211400 : 1111400;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("heystone_cardpro".toLowerCase())) {
			payFrom = way == 2 ? 1211600 : 1111600;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("yingyu_huameng".toLowerCase())) {
			payFrom = way == 2 ? 1211800 : 1111800;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("yeying_esxcyiu".toLowerCase())) {
			payFrom = way == 2 ? 1212600 : 1112600;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("sirong_dating".toLowerCase())) {
			payFrom = way == 2 ? 1211900 : 1111900;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("differ_bbqhero".toLowerCase())) {
			payFrom = way == 2 ? 1212100 : 1112100;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("goldmelt_morse".toLowerCase())) {
			payFrom = way == 2 ? 1212200 : 1112200;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("aoranya_juytfgz".toLowerCase())) {
			payFrom = way == 2 ? 1212300 : 1112300;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("mugege_tasdeny".toLowerCase())) {
			payFrom = way == 2 ? 1212400 : 1112400;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("bewyen_kotvia".toLowerCase())) {
			payFrom = way == 2 ? 1212500 : 1112500;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("juewo_nobody".toLowerCase())) {
			payFrom = way == 2 ? 48 : 313;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("juewo_sakura".toLowerCase())) {
			payFrom = way == 2 ? 1211200 : 1111200;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("wojuey_suoqfou".toLowerCase())) {
			payFrom = way == 2 ? 1211200 : 1111200;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("jiuda_sunshine".toLowerCase())) {
			payFrom = way == 2 ? 49 : 314;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("gaogu_batman".toLowerCase())) {
			payFrom = way == 2 ? 50 : 315;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("gaogu_butterfly".toLowerCase())) {
			payFrom = way == 2 ? 1211300 : 1111300;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("yixiang_asshole".toLowerCase())) {
			payFrom = way == 2 ? 1211100 : 1111100;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("infoflow_winter".toLowerCase())) {
			payFrom = way == 2 ? 15 : 304;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("infoflow_summer".toLowerCase())) {
			payFrom = way == 2 ? 19 : 309;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("infoflow_spring".toLowerCase())) {
			payFrom = way == 2 ? 22 : 312;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("infoflow_autumn".toLowerCase())) {
			payFrom = way == 2 ? 1220400 : 1120400;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("selfoperate_bdifeast".toLowerCase())) {
			payFrom = way == 2 ? 1220500 : 1120500;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("selfoperate_bdifwest".toLowerCase())) {
			payFrom = way == 2 ? 1220600 : 1120600;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("selfoperate_otherifin".toLowerCase())) {
			payFrom = way == 2 ? 1220700 : 1120700;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("selfoperate_maybexx".toLowerCase())) {
			payFrom = way == 2 ? 1221200 : 1121200;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("if_xiaoyif_magazine".toLowerCase())) {
			payFrom = way == 2 ? 1220800 : 1120800;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("if_guojyif_ironfan".toLowerCase())) {
			payFrom = way == 2 ? 1221100 : 1121100;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("if_moreif_jungle".toLowerCase())) {
			payFrom = way == 2 ? 1220900 : 1120900;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("if_otherif_pokkjoy".toLowerCase())) {
			payFrom = way == 2 ? 1221000 : 1121000;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("if_otherif_axemqiv".toLowerCase())) {
			payFrom = way == 2 ? 1221300 : 1121300;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("legion_highrisk".toLowerCase())) {
			payFrom = way == 2 ? 17 : 307;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("legion_bumblebee".toLowerCase())) {
			payFrom = way == 2 ? 18 : 308;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("legion_rodimus".toLowerCase())) {
			payFrom = way == 2 ? 20 : 310;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("legion_optimus".toLowerCase())) {
			payFrom = way == 2 ? 21 : 311;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_maxxx_nitpick".toLowerCase())) {
			payFrom = way == 2 ? 1230100 : 1130100;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_maxxx_vagitus".toLowerCase())) {
			payFrom = way == 2 ? 1230800 : 1130800;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_xiagyxx_tomato".toLowerCase())) {
			payFrom = way == 2 ? 1230200 : 1130200;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_xiagyxx_agraffe".toLowerCase())) {
			payFrom = way == 2 ? 1230700 : 1130700;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_xiagyxx_fireman".toLowerCase())) {
			payFrom = way == 2 ? 1231100 : 1131100;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_gyxiaxx_wuhbygr".toLowerCase())) {
			payFrom = way == 2 ? 1231300 : 1131300;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_huodxxx_godzilla".toLowerCase())) {
			payFrom = way == 2 ? 1230300 : 1130300;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_liuzxx_poison".toLowerCase())) {
			payFrom = way == 2 ? 1230400 : 1130400;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_liuzxx_ycshzot".toLowerCase())) {
			payFrom = way == 2 ? 1231500 : 1131500;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_wangzpxx_potato".toLowerCase())) {
			payFrom = way == 2 ? 1230500 : 1130500;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_xiaoqxx_bazaar".toLowerCase())) {
			payFrom = way == 2 ? 1230600 : 1130600;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_qidongxx_disnwk".toLowerCase())) {
			payFrom = way == 2 ? 1231200 : 1131200;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_otherxx_forest".toLowerCase())) {
			payFrom = way == 2 ? 1230900 : 1130900;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_otherxx_infinite".toLowerCase())) {
			payFrom = way == 2 ? 1231000 : 1131000;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_otherxx_svvbnqw".toLowerCase())) {
			payFrom = way == 2 ? 1231400 : 1131400;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("wisdom_lasbar".toLowerCase())) {
			payFrom = way == 2 ? 16 : 306;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("wisdom_tuodbar".toLowerCase())) {
			payFrom = way == 2 ? 40 : 306;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("lz_dljh_fjxa".toLowerCase())) {
			payFrom = way == 2 ? 1250100 : 1150100;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("lz_tcqzyw_bdya".toLowerCase())) {
			payFrom = way == 2 ? 1250200 : 1150200;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("lz_mpbmkkp1_a".toLowerCase())) {
			payFrom = way == 2 ? 1250300 : 1150300;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("dz_xuxxdz_hotefg".toLowerCase())) {
			payFrom = way == 2 ? 1250400 : 1150400;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("dz_lovechendan_feed".toLowerCase())) {
			payFrom = way == 2 ? 1250500 : 1150500;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("dz_cyiy_feed".toLowerCase())) {
			payFrom = way == 2 ? 1250600 : 1150600;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("dz_liupdz_ubzsxda".toLowerCase())) {
			payFrom = way == 2 ? 1250700 : 1150700;
		} else if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("dz_aijump_hysbbd".toLowerCase())) {
			payFrom = way == 2 ? 1250800 : 1150800;
		} else {
			// Fallback when no key matches: channelCodeFor(2) returns 2 and channelCodeFor(1)
			// returns 1.
			payFrom = way == 2 ? 2 : 1;
		}
		return payFrom;
	}

	/**
	 * The order of setup steps matters: readIntentExtras must run first because every later step
	 * reads payTag, and buildPayItems needs both wxApi and the list view bound by bindViews. The
	 * first build passes the still-null bonusCoin, so the rows use their default order until a
	 * notice response arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_main);
		OrderLogger.logPayEntry();
		readIntentExtras();
		bindViews();
		refreshHeader();
		// Both pay ways start enabled; the config response (request 87) rebuilds the list with the
		// server's switches.
		buildPayItems(true, true, bonusCoin);
		// Registered before the config and notice requests go out, and unregistered in onDestroy.
		registerPayReceiver();
		Analytics.onPayPageShown();
		requestPayConfig();
	}

	/**
	 * Sends the pay configuration request (code 87), and for purchases other than a "Recharge"
	 * also asks for the notice (code 110) that carries the bonus coin amount; both replies are
	 * handled in handleResponse.
	 */
	private void requestPayConfig() {
		DynamicApi.getPayConfig().send(this,87);
		if (!payTag.getType().equals("Recharge")) {
			DynamicApi.getAppNotice(10, 6).send(this, 110, "appNotice");
		}
	}

	/**
	 * Expects the "PayTag" serializable extra; nearly every other method dereferences payTag, so
	 * launching this screen without it fails on first use.
	 */
	private void readIntentExtras() {
		payTag = (PayTag) getIntent().getSerializableExtra("PayTag");
		jumpAfterBuy = getIntent().getIntExtra("int_jump_class_after_buy_coin_success", 0);
		payReq = new PayReq();
		wxApi = WXAPIFactory.createWXAPI(this, null);
		wxApi.registerApp("");
		fromSayHello = getIntent().getBooleanExtra("isFromSayHello", false);
		if (fromSayHello) {
			// A greeting-origin purchase logs its entry price here; the matching click events are
			// logged in onGroupClick.
			OrderLogger.logSayHelloPay(payTag.getPrice());
		}
	}

	/**
	 * The header (prepaid phone entry, activity text, title and price) and the footer (terms link)
	 * are inflated separately and added to the list, so they scroll with the pay rows. The header
	 * and footer are added before the adapter is set in buildPayItems.
	 */
	private void bindViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_pay_main_back_ly);
		payListView = (AnimatedExpandableListView) findViewById(R.id.yh_pay_main_yypay_lv);

		View headerView = getLayoutInflater().inflate(R.layout.yh_pay_main_header, null);
		prepaidLayout = (LinearLayout) headerView.findViewById(R.id.yh_pay_main_prepaid_ly);
		phoneEdit = (EditText) headerView.findViewById(R.id.yh_pay_main_prepaid_edt);
		prepaidText = (TextView) headerView.findViewById(R.id.yh_pay_main_prepaid_tx);
		activityDescLayout = (LinearLayout) headerView.findViewById(R.id.yh_pay_main_activity_desc_ly);
		activityDetailText = (TextView) headerView.findViewById(R.id.yh_pay_main_activity_detail_desc_tx);
		payTitleText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_title_tx);
		payNumText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_num_tx);
		payPriceText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_price_tx);

		View footerView = getLayoutInflater().inflate(R.layout.yh_pay_main_footer, null);
		termsText = (TextView) footerView.findViewById(R.id.yh_pay_main_terms_tx);

		payListView.addHeaderView(headerView);
		payListView.addFooterView(footerView);

		backLayout.setOnClickListener(this);
		prepaidText.setOnClickListener(this);
		termsText.setOnClickListener(this);
	}

	/**
	 * Fills the header from payTag. The prepaid phone row shows only when getPrepaid() is TRUE and
	 * is pre-filled with the number saved per user in requestPayOrder. The activity description
	 * shows only when it is non-empty and the purchase is not prepaid, so the two rows never show
	 * together.
	 */
	private void refreshHeader() {
		if (payTag.getPrepaid() != null && payTag.getPrepaid()) {
			prepaidLayout.setVisibility(View.VISIBLE);
			String number = Prefs.getString("vip_phone_bill" + MyApplication.currentUser.getUserNumber());
			if (!TextUtils.isEmpty(number)) phoneEdit.setText(number);
		} else prepaidLayout.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(payTag.getActivityDesc()) && !Boolean.TRUE.equals(payTag.getPrepaid())) {
			activityDescLayout.setVisibility(View.VISIBLE);
			activityDetailText.setText(payTag.getActivityDesc());
		} else activityDescLayout.setVisibility(View.GONE);

		if (payTag.getType().equals("Recharge")) payTitleText.setText("银币数量：");
		else payTitleText.setText("会员类型：");
		payNumText.setText(payTag.getName());
		payPriceText.setText("¥" + payTag.getPrice());
	}

	/**
	 * Rebuilds the pay rows in place from the two switches. With a bonus coin amount, Alipay comes
	 * first and its description either recommends it (for "Recharge") or advertises the bonus;
	 * without one, WeChat comes first. WeChat is listed only when the app is installed, so with
	 * both switches on and no WeChat app only Alipay appears. The adapter is created once on the
	 * first call, and later calls refresh it.
	 */
	private void buildPayItems(boolean weiXinPayIsEnable, boolean aliPayIsEnable, String bonusCoin) {
		payItems.clear();
		if (!TextUtils.isEmpty(bonusCoin)) {
			if (aliPayIsEnable)
				payItems.add(new PayItem(1, "支付宝支付", R.drawable.pay_icon_zhifubao, "aliPay").setDesc(payTag.getType().equals("Recharge") ? "推荐使用" : "支付宝支付赠送" + bonusCoin + "银币 (可用于通话)"));
			if (weiXinPayIsEnable && wxApi.isWXAppInstalled())
				payItems.add(new PayItem(1, "微信支付", R.drawable.pay_icon_weixin, "wechatPay"));
		} else {
			if (weiXinPayIsEnable && wxApi.isWXAppInstalled())
				payItems.add(new PayItem(1, "微信支付", R.drawable.pay_icon_weixin, "wechatPay"));
			if (aliPayIsEnable)
				payItems.add(new PayItem(1, "支付宝支付", R.drawable.pay_icon_zhifubao, "aliPay"));
		}
		// In builds whose fixed string contains "youyuan", two expandable groups (type 2) are
		// added with child tags 1 and 2; the handler's 114 and 115 cases expect a BankCard or
		// RechangeCard object from them.
		if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("youyuan")) {
			payItems.add(new PayItem(2, "银联支付", R.drawable.pay_icon_card, null).setChildTag(new PayItemTag(1)));
			payItems.add(new PayItem(2, "话费充值卡支付", R.drawable.pay_icon_rechange_card, null).setChildTag(new PayItemTag(2)));
		}
		// The adapter gets the shared handler, so it can post the same order messages (111 to 115)
		// that group clicks do.
		if (payAdapter == null) {
			payAdapter = new PayAdapter(getActivity(), payItems, handler);
			payListView.setAdapter(payAdapter);
			payListView.setOnGroupClickListener(this);
			payAdapter.setClickable(true);
		} else payAdapter.notifyDataSetChanged();
	}

	/**
	 * Groups of adapter type 0 carry a pay way and turn into handler messages 111 (Alipay) or 112
	 * (WeChat), so every order goes through the same throttled requestPayOrder path. Other groups
	 * are expanded or collapsed with animation. Returning true consumes the click, so the list's
	 * built-in expand behavior never runs.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (payAdapter.getGroupType(groupPosition) == 0) {
			String way = ((PayItem) payAdapter.getGroup(groupPosition)).payWay;
			if (!TextUtils.isEmpty(way)) {
				if (way.equals("aliPay"))
					handler.obtainMessage(111).sendToTarget();
				else if (way.equals("wechatPay"))
					handler.obtainMessage(112).sendToTarget();
				if (fromSayHello) {
					// The trailing number tags the channel in the greeting-origin log: 2 for
					// Alipay and 3 for WeChat, matching the values payResultReceiver uses for
					// success events.
					if (way.equals("aliPay")) OrderLogger.logSayHelloPayClick(payTag.getPrice(), 2);
					else if (way.equals("wechatPay")) OrderLogger.logSayHelloPayClick(payTag.getPrice(), 3);
				}
			}
		} else {
			if (payListView.isGroupExpanded(groupPosition)) payListView.collapseGroupWithAnimation(groupPosition);
			else payListView.expandGroupWithAnimation(groupPosition);
		}
		return true;
	}

	/**
	 * Listens for the success and failure actions that handleResponse itself broadcasts after an
	 * order query. On Android 13 and later the receiver is not exported; on earlier versions a
	 * sender must hold the app's PAY_RESULT permission.
	 */
	private void registerPayReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_order_payment_success");
		intentFilter.addAction("action_order_payment_failed");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(payResultReceiver, intentFilter, getPackageName() + ".permission.PAY_RESULT", null);
	}

	/**
	 * Truncates a decimal price string to a whole number for analytics, for example "30.9" becomes
	 * "30". An unparseable string yields "". A null argument would throw NullPointerException,
	 * which the catch does not cover, so the caller checks for null first.
	 */
	private String formatPrice(String price) {
		String result = "";
		try {
			result = String.valueOf((int) Double.parseDouble(price));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Closes the WeChat confirmation dialog if it is open; both receiver branches call it so the
	 * question does not stay on screen once the outcome is known.
	 */
	private void dismissConfirmDialog() {
		if (confirmDialog != null && confirmDialog.isShowing()) confirmDialog.dismiss();
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.yh_pay_main_back_ly:
				// The flag is written even when the user then cancels the exit dialog.
				Prefs.put("jm_charge_success", true);
				showExitDialog();
				break;
			case R.id.yh_pay_main_terms_tx:
				// The coin terms page with its own title and text appears only for recharges in
				// channels listed in ApiConfig.coinTermsChannels; everything else opens the
				// default terms page.
				if (payTag.getType().equals("Recharge") && Arrays.asList(ApiConfig.coinTermsChannels).contains(ApiConfig.channel))
					jump(TermsServiceActivity.class, "title", "银币服务协议", "content", getString(R.string.terms_service_content_fcoin));
				else jump(TermsServiceActivity.class);
				break;
			case R.id.yh_pay_main_prepaid_tx:
				jump(EventDetailsActivity.class);
				break;
		}
	}

	/**
	 * Minimum spacing in milliseconds between two accepted order attempts.
	 */
	private static final int delay2ClickRepeatPayBtn = 1500;

	// 发起下单请求，1.5秒内的重复点击不处理
	private void requestPayOrder(int way, Object obj, int defaultWay, int requestCode) {
		// A tap goes through only when the adapter is clickable and at least 1500 ms have passed
		// since the last accepted one. For example, with lastActionTime 10000, a tap at 11200 (gap
		// 1200) is ignored and one at 11600 is accepted. Math.abs also lets a tap through when the
		// clock has gone backwards by 1500 ms or more. The adapter is disabled after the order
		// request is sent and re-enabled by enableAdapterClicks when the reply or error comes
		// back.
		long current = System.currentTimeMillis();
		if (payAdapter.isClickable() && Math.abs(current - lastActionTime) >= delay2ClickRepeatPayBtn) {
			// Updated before the phone check, so a tap rejected for a bad phone number still
			// starts a new 1.5 second wait.
			lastActionTime = current;
			// An add-to-cart conversion with the price is sent to the background analytics service
			// on every accepted attempt, before the order request is made.
			startService(new Intent(this, MyBackService.class).setAction("frame.analytics.service.MyBackService.OCPAConversion").putExtra("conversionType", "MOBILEAPP_ADDTOCART").putExtra("price", payTag.getPrice()));
			OrderLogger.logPayEntry();
			if (payTag.getType().equals("Recharge")) {
				OrderLogger.logRechargeClick();
				OrderLogger.logRechargeOrder();
				if (jumpAfterBuy == 1) Analytics.onTalkBuyCoinClick();
				else if (jumpAfterBuy == 2) Analytics.onBuyCoinClick();
				showLoading(null);
				// Sends way, the optional card object and defaultWay to the server; requestCode
				// (111, 112, 114 or 115) chooses how handleResponse treats the reply.
				DynamicApi.createRechargeOrder(payTag.getId(), way, obj, defaultWay).send(this, requestCode);
				payAdapter.setClickable(false);
			} else {
				OrderLogger.logVipClick();
				String phone = getInputText(phoneEdit);
				// An empty phone number is allowed and sent as-is; only a non-empty number that
				// fails the format check stops the order, and the adapter stays clickable in that
				// case.
				if (!TextUtils.isEmpty(phone) && !ActivityStackUtils.isPhoneNumber(phone))
					showToast("手机号格式不对");
				else {
					showLoading(null);
					// The coupon is optional; without one the coupon id sent is null.
					UserCashCoupon cashCoupon = (UserCashCoupon) getIntent().getSerializableExtra("cashCoupon");
					DynamicApi.createVipOrder(payTag.getId(), cashCoupon == null ? null : Long.valueOf(cashCoupon.getId()), way, obj, defaultWay, phone).send(this, requestCode);
					payAdapter.setClickable(false);
					// The number is saved under a per-user key so refreshHeader can pre-fill it
					// next time.
					if (!TextUtils.isEmpty(phone)) Prefs.put("vip_phone_bill" + MyApplication.currentUser.getUserNumber(), phone);
				}
			}
		}
	}

	/**
	 * When MyApplication.returnClass is set, the target screen is brought forward with CLEAR_TOP
	 * and SINGLE_TOP, which removes the screens above it when it is already in the task, and the
	 * static is cleared so it applies once. Otherwise the screen simply finishes.
	 */
	private void returnAfterPay() {
		if (MyApplication.returnClass != null) {
			Intent intent = new Intent(getActivity(), MyApplication.returnClass);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			getActivity().startActivity(intent);
			MyApplication.returnClass = null;
		} else finish();
	}

	/**
	 * Handles every server reply by request code. Code 777 is the user refresh before phone
	 * binding, 110 is the notice with the bonus coin, and 87 is the pay switches. All other codes
	 * fall to the default branch: with ret 0 it starts payment (111 and 112), acknowledges card
	 * payments (114 and 115), reads order queries (212, 311 and 312) or finishes after a user
	 * refresh (666). With ret -1 an Alipay or WeChat order may need an authorization page or a
	 * warning. Any other failure shows the server's msg, except request code 0, the failure
	 * report, which stays silent.
	 */
	@Override
	public void handleResponse(ApiResponse response, int requestCode) {
		dismissLoading();
		JSONObject json = response.getJson();
		int ret = json.optInt("ret");
		switch (requestCode) {
			// Runs whether or not the refresh succeeded, and always ends on the phone binding
			// screen and finishes this one.
			case 777://绑定手机号前刷新用户信息
				if (ret == 0) {
					ApiParser.parseUser(json, false);
					// A null or 0 data config state is set to 1 and, after one second, a broadcast
					// asks Receiver to start the data config service.
					if (MyApplication.currentUser.getDataConfigState() == null || MyApplication.currentUser.getDataConfigState() == 0) {
						MyApplication.currentUser.setDataConfigState(1);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(PayActivity1.this, Receiver.class);
								intent.setAction("startDataConfigService");
								sendBroadcast(intent);
							}
						}, 1 * 1000);
					}
				} else {
					MyApplication.currentUser.setDataConfigState(1);
					MyApplication.saveUser();
				}
				if (MyApplication.returnClass == null) jump(PhoneBoundActivity.class);
				else jump(PhoneBoundActivity.class, "returnClassAfterPay", true);
				finish();
				break;
			case 110://公告，用于显示赠送银币数
				if (ret == 0) {
					PayCallbackBean notice = ApiParser.parseNotice(json);
					if (!TextUtils.isEmpty(notice.getCoin())) {
						bonusCoin = notice.getCoin();
						// The list is reversed in place before the search. The adapter is
						// refreshed only when an Alipay row is found, and only the first one found
						// gets the bonus text.
						Collections.reverse(payItems);
						for (PayItem item : payItems) {
							if (!TextUtils.equals(item.payWay, "aliPay")) continue;
							item.setDesc("支付宝支付赠送" + bonusCoin + "银币 (可用于通话)");
							payAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
				break;
			case 87:
				// A switch missing from the config counts as enabled; for example a reply with
				// "ios_wechatpay": false and no "ios_alipay" key lists only Alipay.
				if (ret == 0) buildPayItems((json.has("ios_wechatpay") ? json.optBoolean("ios_wechatpay") : true), (json.has("ios_alipay") ? json.optBoolean("ios_alipay") : true), bonusCoin);
				break;
			default:
				if (ret == 0) {
					switch (requestCode) {
						case 111://支付宝支付
							// The "youyuan" build gets the order string directly in orderData.
							// Other builds read the Alipay URL from an orderData object and first
							// check use_other_pay, where values 1, 2 and 3 each stop the payment
							// with a numbered toast.
							if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("youyuan".toLowerCase())) {
								payUrl = json.optString("orderData");
								new AliPayHelper(this).pay(payUrl);
							} else {
								JSONObject orderData = json.optJSONObject("orderData");
								payUrl = orderData.optString("alipayURL");
								outTradeNo = json.optString("out_trade_no");
								int otherWay = json.optInt("use_other_pay");
								if (otherWay == 1) showToast("订单异常1，请稍后再试");
								else if (otherWay == 2) showToast("订单异常2，请稍后再试");
								else if (otherWay == 3) showToast("订单异常3，请稍后再试");
								else {
									// An "H5" trade type opens the returned markup wrapped in a
									// minimal HTML page inside the embedded web screen instead of
									// calling the Alipay helper.
									if (!orderData.isNull("trade_type") && TextUtils.equals(orderData.optString("trade_type"), "H5"))
										jump(EmbedHtmlActivity.class, "mAliH5PayUrlData", "<html><body>" + payUrl + "</html></body>", "title", "正在发起支付宝支付...");
									else new AliPayHelper(this).pay(payUrl);
								}
							}
							break;
						case 112: {//微信支付
							JSONObject orderData = null;
							// The "youyuan" build returns orderData as a string; it is parsed only
							// when it looks like JSON, and otherwise orderData stays null and no
							// payment starts.
							if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("youyuan".toLowerCase())) {
								String orderDataStr = json.optString("orderData");
								if (ActivityStackUtils.isJson(orderDataStr))
									try {
										orderData = new JSONObject(orderDataStr);
									} catch (JSONException e) {
										e.printStackTrace();
									}
							} else {
								orderData = json.optJSONObject("orderData");
								outTradeNo = json.optString("out_trade_no");
								int otherWay = json.optInt("use_other_pay");
								if (otherWay == 1) {
									showToast("订单异常1，请稍后再试");
									// This break leaves only the inner switch, so
									// enableAdapterClicks below still runs and the list becomes
									// clickable again.
									break;
								} else if (otherWay == 2) {
									showToast("订单异常2，请稍后再试");
									break;
								} else if (otherWay == 3) {
									showToast("订单异常3，请稍后再试");
									break;
								}
							}
							if (orderData != null) {
								// An "MWEB" trade type pays through a web page, passing the
								// returned referer along; any other type fills payReq from the
								// order fields and hands it to the WeChat app.
								if (TextUtils.equals(orderData.optString("trade_type"), "MWEB"))
									jump(EmbedHtmlActivity.class, "html", orderData.optString("mweb_url"), "referer", orderData.optString("referer"), "title", "正在发起微信支付...");
								else {
									payReq.appId = orderData.optString("appid");
									payReq.partnerId = orderData.optString("partnerid");
									payReq.prepayId = orderData.optString("prepayid");
									payReq.packageValue = orderData.optString("package");
									payReq.nonceStr = orderData.optString("noncestr");
									payReq.timeStamp = orderData.optString("timestamp");
									payReq.sign = orderData.optString("sign");
									wxApi.registerApp(orderData.optString("appid"));
									wxApi.sendReq(payReq);
								}
								// Either way, when a trade number is returned, a message 212
								// carrying it fires after 1500 ms and opens the "payment
								// finished?" dialog; onDestroy removes it if the screen closes
								// first.
								String out_trade_no = json.optString("out_trade_no");
								if (!TextUtils.isEmpty(out_trade_no)) {
									Message msg = handler.obtainMessage();
									msg.obj = out_trade_no;
									msg.what = messageCheckWhat;
									handler.sendMessageDelayed(msg, checkDelayMillis);
								}
							}
							break;
						}
						case 114://银联支付
						case 115://话费充值卡
							showToast("请耐心等待系统消息支付结果通知");
							// No result check is made for card payments; the user is told to wait
							// for a system message and the screen returns at once.
							returnAfterPay();
							break;
						case 212://微信支付结果查询
						case 312:
						case 311://支付宝
							String stat = json.optString("stat");
							// Only a "SUCCESS" stat (case-insensitive) counts as paid. The result
							// is rebroadcast so payResultReceiver does the follow-up. On failure,
							// way2pay is 1 for request 311 and 2 otherwise, and usewap is false
							// only for the WeChat check, 212. The success broadcast carries no
							// way2pay, so the receiver logs no per-channel success event for it.
							if (!TextUtils.isEmpty(stat) && stat.equalsIgnoreCase("SUCCESS")) {
								showToast("支付成功！");
								sendBroadcast(new Intent("action_order_payment_success"));
							} else {
								showToast("很抱歉，您似乎并未支付成功！");
								sendBroadcast(new Intent("action_order_payment_failed").putExtra("way2pay", requestCode == 311 ? 1 : 2).putExtra("errCode", "-2").putExtra("errString", "放弃支付").putExtra("usewap", requestCode == 212 ? false : true));
							}
							break;
						case 666://刷新用户信息
							// Unlike case 777, this path is reached only with ret 0; the data
							// config broadcast waits five seconds here before the screen returns
							// via returnAfterPay.
							ApiParser.parseUser(json, false);
							if (MyApplication.currentUser.getDataConfigState() == null || MyApplication.currentUser.getDataConfigState() == 0) {
								MyApplication.currentUser.setDataConfigState(1);
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										Intent intent = new Intent(PayActivity1.this, Receiver.class);
										intent.setAction("startDataConfigService");
										sendBroadcast(intent);
									}
								}, 5 * 1000);
							}
							returnAfterPay();
							break;
					}
				} else if (ret == -1 && (requestCode == 111 || requestCode == 112)) {
					if (!TextUtils.isEmpty(json.optString("userPayAuthorizeUrl")))
						showAuthorizeWeb(json.optString("userPayAuthorizeUrl"));
					else if (!TextUtils.isEmpty(json.optString("msg"))) showWarnDialog(json.optString("msg"));
				} else if (requestCode != 0)
					showToast("" + json.optString("msg"));
				// Runs for every default-branch reply whatever its ret, re-enabling the list only
				// for the four order request codes.
				enableAdapterClicks(requestCode);
				break;
		}
	}

	private void showAuthorizeWeb(String url) {
		jump(EmbedHtmlActivity.class, "html", url, "title", "充值协议授权");
	}

	private void showWarnDialog(String msg) {
		PayWarnDialog dialog = new PayWarnDialog(getActivity());
		dialog.setMessage(msg);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Only the order requests (111, 112, 114, 115) disable the adapter, so only their replies or
	 * errors turn it back on; query, refresh and notice replies leave it unchanged.
	 */
	private void enableAdapterClicks(int requestCode) {
		if (requestCode == 111 || requestCode == 112 || requestCode == 114 || requestCode == 115)
			payAdapter.setClickable(true);
	}

	/**
	 * On success it sends the purchase conversion, then either shows the bind-phone dialog
	 * (message 888) when no bound phone number is stored, or refreshes the user with request 666.
	 * It then records recharge or membership success. On failure it reports the error to the
	 * server with request code 0, but only outside the "youyuan" build and only when an order
	 * number is known.
	 */
	private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action_order_payment_success")) {
				// way2pay 1 logs as channel 2 and way2pay 2 as channel 3; a missing extra gives -1
				// and logs nothing.
				switch (intent.getIntExtra("way2pay", -1)) {
					case 1:
						OrderLogger.logPaySuccess(payTag.getPrice(), 2);
						break;
					case 2:
						OrderLogger.logPaySuccess(payTag.getPrice(), 3);
						break;
				}
				startService(new Intent(PayActivity1.this, MyBackService.class).setAction("frame.analytics.service.MyBackService.OCPAConversion").putExtra("conversionType", "MOBILEAPP_COST").putExtra("price", payTag.getPrice()));
				ConversionTracker.trackPurchase(MyApplication.currentUser, MyApplication.appConfig);
				if (TextUtils.isEmpty(Prefs.getString("bound_phone_number"))) handler.sendEmptyMessage(888);
				else {
					showLoading(null);
					DynamicApi.refreshUser(payTag.getRefreshKey(), 0).send(PayActivity1.this, 666, "refresh");
				}
				if (payTag.getType().equals("Recharge")) {
					OrderLogger.logRechargeSuccessPrice(payTag.getPrice());
					OrderLogger.logRechargeSuccessName(payTag.getName());
					String price = "";
					if (payTag.getPrice() != null) price = formatPrice(payTag.getPrice());
					if (jumpAfterBuy == 1) {
						Prefs.put("TalkBuyCoinSuccess", true);
						Analytics.onTalkBuyCoinSuccess();
						Analytics.onTalkBuyCoinPrice(price);
					} else if (jumpAfterBuy == 2) {
						Analytics.onBuyCoinSuccess();
						Analytics.onBuyCoinPrice(price);
					}
				} else {
					OrderLogger.logVipSuccess(payTag.getPrice());
					OrderLogger.logVipPurchase(payTag.getPrice());
					// Four success flags are set at once.
					Prefs.put("BuyVipSuccess", true);
					Prefs.put("BuyVipSuccessOfDate", true);
					Prefs.put("BuyVipSuccessOfNearby", true);
					Prefs.put("BuyVipSuccessOfNews", true);
					// 插件尚未下载时开始下载
					if (AgoraManager.getInstance().downloadState == 0)
						AgoraManager.getInstance().downloadPlugin("AgoraCoreRes", "http://dl.plugin-host.example/plugin/agora_plugin1.1.apk");
					// After a membership purchase, a notice is inserted into the customer service
					// conversation and that conversation is pinned to the top.
					final InformationNotificationMessage message = InformationNotificationMessage.obtain("您已开启VIP专属客服");
					RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE, "YOUR_KEFU_SERVICE_ID", "YOUR_KEFU_SERVICE_ID", message, null);
					RongIM.getInstance().setConversationToTop(Conversation.ConversationType.CUSTOMER_SERVICE, "YOUR_KEFU_SERVICE_ID", true, null);
				}
				dismissConfirmDialog();
			} else if (action.equals("action_order_payment_failed")) {
				int payWay = intent.getIntExtra("way2pay", -1);
				String errCode = intent.getStringExtra("errCode");
				String errString = intent.getStringExtra("errString");
				boolean usewap = intent.getBooleanExtra("usewap", false);
				if (!"colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("youyuan".toLowerCase()) && !TextUtils.isEmpty(outTradeNo))
					DynamicApi.reportPayFailure(payWay, outTradeNo, errCode, errString, usewap).send(PayActivity1.this, 0, "returnPayMsg");
				dismissConfirmDialog();
			}
		}
	};

	/**
	 * A failed request re-enables the list the same way a reply does, so a network error on an
	 * order does not leave the pay rows dead.
	 */
	@Override
	public void onRequestError(int requestCode) {
		super.onRequestError(requestCode);
		enableAdapterClicks(requestCode);
	}

	/**
	 * Pending payment-check messages are removed so the confirm dialog cannot be shown for a
	 * destroyed screen.
	 */
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(payResultReceiver);
		handler.removeMessages(messageCheckWhat);
	}

	// 下单、支付确认、绑定手机号提示等消息处理
	private Handler handler = new Handler() {
		// Turns pay row taps into order requests. In the "youyuan" build, Alipay and WeChat both
		// use way 4 with default ways 1 and 2. Otherwise way comes from channelCodeFor and the
		// default way is -1. Cases 114 and 115 pass their card object through as the order payload
		// with default ways 3 and 4.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 111:
					if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("youyuan".toLowerCase())) {
						requestPayOrder(4, null, 1, 111);
					} else
						requestPayOrder(channelCodeFor(1), null, -1, 111);
					break;
				case 112:
					if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("youyuan".toLowerCase())) {
						requestPayOrder(4, null, 2, 112);
					} else
						requestPayOrder(channelCodeFor(2), null, -1, 112);
					break;
				case 114:
					BankCard card = (BankCard) msg.obj;
					requestPayOrder(4, card, 3, 114);
					break;
				case 115:
					RechangeCard cardinfo = (RechangeCard) msg.obj;
					requestPayOrder(4, cardinfo, 4, 115);
					break;
				case messageCheckWhat:
					final String tradeNo = (String) msg.obj;
					// The dialog is built once, but its listener is replaced on every check so
					// confirming always queries the latest trade number.
					if (confirmDialog == null) {
						confirmDialog = new ConfirmDialog(PayActivity1.this, R.style.Dialog);
						confirmDialog.setCancelable(false);
						confirmDialog.setMessage("是否已完成本次支付？");
						confirmDialog.leftButton.setText("未完成");
						confirmDialog.rightButton.setText("已完成");
						confirmDialog.rightButton.setTag("123");
					}
					confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
						public void onConfirm() {
							showLoading(null);
							// The query uses messageCheckWhat as its request code, so the reply is
							// read by the 212 branch of handleResponse.
							DynamicApi.queryOrder("weixin", tradeNo).send(PayActivity1.this, messageCheckWhat);
						}
					});
					confirmDialog.show();
					break;
				case 888:
					// The bind dialog and its text are built once; a bonus coin amount that
					// arrives later does not change a dialog that has already been shown.
					if (bindDialog == null) {
						bindDialog = new PayBindDialog(PayActivity1.this, R.style.Dialog);
						//非充值时提示赠送的银币
						String content = "";
						if (payTag.getType().equals("Recharge")) {
							content = "";
						} else {
							// For membership purchases the message adds the bonus coin amount, or
							// no number at all when bonusCoin is still empty.
							content = "\n恭喜您获得了系统赠送的" + (!TextUtils.isEmpty(bonusCoin) ? bonusCoin : "") + "银币(可用于通话聊天)，请立即绑定手机号";
						}
						bindDialog.setMessage("为防止您的账号丢失，请绑定登录手机号，如您放弃绑定，账号丢失后将无法找回哦~" + content);
						bindDialog.setOnBindListener(new BindDialogListener());
					}
					bindDialog.show();
					break;
				// Shows the string carried in msg.obj, and nothing when it is empty.
				case 444:
					String connFailureMsg = (String) msg.obj;
					if (!TextUtils.isEmpty(connFailureMsg)) showToast(connFailureMsg);
					break;
			}
		}
	};

	/**
	 * Both choices refresh the user first: giving up uses request 666, which returns to the
	 * previous screen, and binding uses 777, which opens the phone binding screen.
	 */
	class BindDialogListener implements PayBindDialog.OnBindListener {
		public void onGiveUp() {
			showLoading(null);
			DynamicApi.refreshUser(payTag.getRefreshKey(), 0).send(PayActivity1.this, 666, "refresh");
		}

		public void onBind() {
			showLoading(null);
			DynamicApi.refreshUser(payTag.getRefreshKey(), 0).send(PayActivity1.this, 777, "refresh");
		}
	}

	/**
	 * A new exit dialog is created for each request; confirming finishes the screen and cancelling
	 * leaves everything as it was.
	 */
	private void showExitDialog() {
		final PayExitDialog exitDialog = new PayExitDialog(this, 2);
		exitDialog.setOnExitListener(new PayExitDialog.OnExitListener() {
			@Override
			public void onConfirm() {
				finish();
			}

			@Override
			public void onCancel() {

			}
		});
		exitDialog.show();
	}

	/**
	 * Returning true consumes the back key, so the screen closes only through the exit dialog.
	 */
	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		showExitDialog();
		return true;
	}

}
