/*
 * Hosts the signed-in main screen. A bottom radio group switches among five tab fragments that
 * share one container. The activity also wires chat click handling, daily sign-in, a city picker
 * and timed mini-program prompts. onCreate binds the views, then either opens the city picker or
 * posts handler message 50; only that message builds the tab listener, the fragments and the
 * intent-driven tab choice, so tab setup always waits until a location is known. Network replies
 * come back through handleResponse, keyed by the flag passed to send, and pending handler messages
 * are dropped in onDestroy.
 */
package com.elsatec.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.bean.AppSettings;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.base.view.notice.MessageNoticeView;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.user.view.CityPickerDialog;
import cn.pelderix.meetoftuhao.net.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.ApiParser;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.ActivityStackUtils;
import cn.pelderix.meetoftuhao.utils.ApkFileUtils;
import cn.pelderix.meetoftuhao.utils.ChatMessageHandler;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.erotsy.cltdsso.R;
import com.elsatec.datelist.DateListFragment;
import com.elsatec.datelist.DynamicFragment;
import com.elsatec.datelist.HomeFragment;
import com.elsatec.datelist.MailboxFragment;
import com.elsatec.datelist.MinePageFragment;

import frame.analytics.Analytics;
import frame.http.model.ApiResponse;
import frame.image.ImageDownloader;
import frame.util.AppLogger;
import frame.util.ObjectCache;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 主页面activity
 */
public class HomeActivity extends BaseActivity {

	/**
	 * Created anew in each onResume and unregistered in onPause, so the badge and mini-program
	 * broadcasts only reach a resumed screen.
	 */
	public MyReceiver receiver;

	public RadioGroup bottomRadioGroup;
	public RadioButton luckBtn, dateBtn, dynamicBtn, mailboxBtn, mineBtn;
	public TextView messageNewsText, mineNewsText;
	private FrameLayout contentLayout;
	/**
	 * The fragment now shown in the container. The tab listener hides it before showing the next
	 * one, and onSaveInstanceState records its class simple name, which is also the tag it was
	 * added under.
	 */
	private Fragment currentFragment;
	private HomeFragment homeFragment;
	private DateListFragment dateFragment;
	private DynamicFragment dynamicFragment;
	private MailboxFragment mailboxFragment;
	private MinePageFragment mineFragment;

	/**
	 * Loaded on the first call that needs the flicker and reused after that.
	 */
	private Animation hotPointAnimation;

	private Sign sign;
	private SignDialog signDialog;
	/**
	 * Read from the launch intent. When true, the city picker is skipped even if no coordinates or
	 * city are stored.
	 */
	private boolean isLocationSuccess;

	private CityPickerDialog cityDialog;
	private String[] cityCoords;
	private int cityState = 1;

	private static final String TAG = HomeActivity.class.getSimpleName();

	/**
	 * Restored from the saved state. When true, initFragments tries to reuse the fragments the
	 * fragment manager recreated instead of adding new ones.
	 */
	private boolean homeSaveTag;
	private String currentInstanceTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a current user the screen cannot work, so it hands off to the logged-in launch
		// helper and finishes before any view is set.
		if (MyApplication.currentUser == null) {
			ActivityJumper.startActivityIfLoggedIn(getActivity(), HomeActivity.class);
			finish();
		} else {
			if (savedInstanceState != null) {
				homeSaveTag = savedInstanceState.getBoolean("home_save_tag", false);
				currentInstanceTag = savedInstanceState.getString("current_instance_tag", "");
			}
			// The layout must be set before bindViews looks up the radio group, the badges and the
			// container.
			setContentView(R.layout.yh_base_home_skin_yk);
			initRongListeners();
			bindViews();
			// Tab content is not built here; it is built when handler message 50 arrives, either
			// right away or after a city is chosen.
			checkLocationAndLoad();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Always true, so any recreation from this bundle takes the reuse path in initFragments.
		outState.putBoolean("home_save_tag", true);
		// Stores the class simple name, which matches the tag used when the fragment was added, so
		// initFragments can find it again with findFragmentByTag; an empty string means nothing
		// was shown yet.
		outState.putString("current_instance_tag", currentFragment != null ? currentFragment.getClass().getSimpleName() : "");
	}

	/**
	 * Chooses a tab by checking its radio button, which fires the tab listener to swap fragments,
	 * so it depends on initTabListener having run first.
	 */
	private void selectTabFromIntent() {
		Intent intent = getIntent();
		// Set by the notice banner click in initTitleClick, which reopens this activity so that it
		// lands on the mailbox tab.
		if (intent.getBooleanExtra("conversationlist", false)) {
			bottomRadioGroup.check(R.id.main_bottom_mailbox_btn);
		}
		if (intent.hasExtra("module")) {
			// A missing value falls back to 3, the mine tab; 1 selects dynamic, 2 selects mailbox,
			// and any other number leaves the tab unchanged.
			int module = intent.getIntExtra("module", 3);
			switch (module) {
				case 1:
					bottomRadioGroup.check(R.id.main_bottom_dynamic_btn);
					break;
				case 2:
					bottomRadioGroup.check(R.id.main_bottom_mailbox_btn);
					break;
				case 3:
					bottomRadioGroup.check(R.id.main_bottom_mine_btn);
				default:
					break;
			}
		}
	}

	/**
	 * 获取绑定手机号并检查省市
	 */
	private void checkLocationAndLoad() {
		// Sends the bound-phone request under flag 111; handleResponse stores the mobile number or
		// an empty string.
		DynamicApi.boundPhone().send(this, 111);//获取绑定的手机号

		signDialog = new SignDialog(R.style.Dialog, this);
		isLocationSuccess = getIntent().getBooleanExtra("isLocationSuccess", false);

		// 有定位成功就不显示城市设置dialog
		if (!isLocationSuccess && ((TextUtils.isEmpty(MyApplication.getLatitude()) && TextUtils.isEmpty(MyApplication.getLongitude()))
				|| TextUtils.isEmpty(MyApplication.getLocationCity()))) {
			// The picker opens when location did not succeed and either both coordinates or the
			// city are empty; for example, a stored latitude and longitude with no city still
			// opens it.
			showCityPicker();
		} else {
			// Coordinates and city are already known, so tab setup is posted through the handler
			// instead of being run inline.
			handler.obtainMessage(50).sendToTarget();
		}
	}

	/**
	 * 显示城市选择控件
	 */
	private void showCityPicker() {
		cityState = 0;
		MyApplication.loadCityData();
		cityDialog = new CityPickerDialog(HomeActivity.this, R.style.Dialog, "直辖市");
		// Releasing Back on the dialog goes to handleExit and is consumed, so Back does not simply
		// close the picker; other keys return false and keep their default handling.
		cityDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					handleExit();
				} else return false;
				return true;
			}
		});
		cityDialog.setOnCitySelectedListener(new CityPickerDialog.OnCitySelectedListener() {
			@Override
			public void onCitySelected(String province, String city) {
				// For municipality and special-region entries, the coordinates and the stored
				// province come from the city name; otherwise they come from the province name.
				if (province.equals("直辖市") || province.equals("特别行政区")) {
					cityCoords = MyApplication.cityCoordinates.get(city);
					Prefs.put("jm_province", city);
				} else {
					cityCoords = MyApplication.cityCoordinates.get(province);
					Prefs.put("jm_province", province);
				}
				// 设置经纬度
				Prefs.put("jm_latitude", cityCoords[1]);
				Prefs.put("jm_longitude", cityCoords[0]);
				// 设置城市
				if (!city.endsWith("市")) {
					city = city + "市";
				}
				Prefs.put("jm_city", city);
				// 设置区域
				Prefs.put("jm_district", "");

				// 保存过滤城市
				Prefs.put("jm_filter_city", city);

				// The location update, flag 666, is sent only for a logged-in user; its reply does
				// nothing beyond dismissing loading.
				if (MyApplication.currentUser != null) {
					DynamicApi.updateLocation().send(HomeActivity.this, 666);
				}

				// Posting 50 here is what finally builds the tabs on the picker path.
				handler.obtainMessage(50).sendToTarget();
			}
		});
		cityDialog.show();
	}

	/**
	 * 签到
	 */
	private void signIn() {
		// Sends the sign-in request under flag 88; the result handling and the stored sign_day key
		// live in handleResponse.
		if (MyApplication.currentUser != null) {
			DynamicApi.signIn().send(this, 88);
		}
	}

	/**
	 * 初始化融云类的监听
	 */
	private void initRongListeners() {
		// Sets the notice banner click, then the RongIM conversation and conversation-list
		// behaviour listeners. Returning true from a callback claims the event; returning false
		// leaves it to RongIM.
		initTitleClick();
		RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
			@Override
			public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
				boolean isClicked = false;
				// Ids that are not numbers, or that are at or below 10000, return false and are
				// left to RongIM's default handling.
				long userId = 0L;
				try {
					userId = Long.parseLong(userInfo.getUserId());
					if (userId <= 10000) {
						return false;
					}
				} catch (Exception e) {
					return false;
				}
				Intent intent = new Intent();
				// Clicking one's own portrait is not handled. For other users, the target id is
				// passed through Prefs under othersHome_userId rather than as an intent extra.
				if (Long.parseLong(userInfo.getUserId()) != MyApplication.currentUser.getUserNumber()) {
					Prefs.put("othersHome_userId", Long.parseLong(userInfo.getUserId()));
					Prefs.put("othersHome_next", false);
					intent.setClass(getBaseContext(), OtherPersonActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					startActivity(intent);
					isClicked = true;
				}
				return isClicked;
			}

			@Override
			public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
				return false;
			}

			@Override
			public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
				// Only text and rich-content messages supply an extra to act on. Image and voice
				// return false, and any other type ends with a null extra and also returns false.
				MessageContent messageContent = message.getContent();
				String extra = null;
				if (messageContent instanceof TextMessage) {
					TextMessage textMessage = (TextMessage) messageContent;
					extra = textMessage.getExtra();
				} else if (messageContent instanceof ImageMessage) {
					return false; // 没有使用融云的点击事件处理
				} else if (messageContent instanceof VoiceMessage) {
					return false; // 没有使用融云的点击事件处理
				} else if (messageContent instanceof RichContentMessage) {
					RichContentMessage rich = (RichContentMessage) messageContent;
					extra = rich.getExtra();
				}
				if (extra != null && extra.length() > 0) {
					// A non-empty extra goes to ChatMessageHandler, whose return value decides
					// whether the click is consumed.
					return ChatMessageHandler.handleMessageExtra(context, extra, message);
				} else {
					return false;
				}
			}

			@Override
			public boolean onMessageLinkClick(Context context, String link) {
				boolean isLinkHandle = false;
				// The http prefix alone already matches https links. Only links ending in .apk are
				// claimed; all others return false so RongIM opens them.
				if (link.startsWith("http") || link.startsWith("https")) {
					// 判断是否为APK文件
					if (link.endsWith(".apk")) {
						// The local name is JM_ plus the last path segment, so a link ending in
						// /game.apk maps to JM_game.apk in the public Downloads folder and one
						// link always maps to one file.
						String fileName = "JM_" + link.substring(link.lastIndexOf("/") + 1);
						File localPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
						// 是否已下载到本地
						if (ApkFileUtils.fileExists(localPath)) {
							String packageName = ApkFileUtils.getApkPackageName(context, localPath.getPath());
							// An already downloaded file whose package is installed is launched.
							// Otherwise the file is installed only if it passes the validity
							// check; an invalid file is left as it is.
							if (!TextUtils.isEmpty(packageName) && ApkFileUtils.isInstalled(context, packageName)) {  // 已安装则打开应用
								ApkFileUtils.launch(context, packageName);
								ApkFileUtils.recordLaunch(packageName);
							} else {
								if (ApkFileUtils.isApkValid(context, localPath.getPath())) {  // 本地文件安装
									ApkFileUtils.install(context, Uri.fromFile(localPath));
									ApkFileUtils.recordPackage(packageName);
								}
							}
						} else {
							// When there is no local file, the download starts only if a network
							// is available, and the file name is recorded where the other branches
							// record a package name.
							if (NetworkUtils.isNetworkAvailable(context)) {  // 进行下载
								ApkFileUtils.download(context, link, localPath.getName());
								ApkFileUtils.recordPackage(localPath.getName());
								Toast.makeText(context, "应用开始下载...", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, "请检查网络连接，稍后再试", Toast.LENGTH_SHORT).show();
							}
						}

						// Every .apk link is consumed, even when nothing could be done, so RongIM
						// does not also open it.
						isLinkHandle = true;
					}
				}
				return isLinkHandle;
			}

			@Override
			public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
				return false;
			}
		});
		RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {
			@Override
			public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String userId) {
				boolean isClicked = false;
				long longUserId = 0L;
				try {
					longUserId = Long.parseLong(userId);
					if (longUserId <= 10000) {
						return false;
					}
				} catch (Exception e) {
					return false;
				}
				Intent intent = new Intent();
				if (Long.parseLong(userId) != MyApplication.currentUser.getUserNumber()) {
					Prefs.put("othersHome_userId", Long.parseLong(userId));
					Prefs.put("othersHome_next", false);
					intent.setClass(context, OtherPersonActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					context.startActivity(intent);
					isClicked = true;
				}
				return isClicked;
			}

			@Override
			public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId) {
				return false;
			}

			@Override
			public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
				return false;
			}

			@Override
			public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
				return false;
			}
		});
	}

	private void initTitleClick() {
		// The banner reopens this activity with CLEAR_TOP and SINGLE_TOP, so an existing instance
		// gets onNewIntent and its conversationlist extra selects the mailbox tab; both analytics
		// counters are bumped on each click.
		MessageNoticeView.noticeView.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(getBaseContext(), HomeActivity.class);
				intent.putExtra("conversationlist", true);
				getBaseContext().startActivity(intent);
				Analytics.countNoticeClick();
				Analytics.countOpenConversationList();
			}
		});
	}

	/**
	 * Must be attached before initFragments and selectTabFromIntent run, because tab changes only
	 * swap fragments through this listener.
	 */
	private void initTabListener() {
		//添加切换Fragment事件监听
		bottomRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			// Starts at 0, so the first real check passes; a repeated check of the same id is
			// ignored.
			private int lastCheckedId;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
				// Only proceeds when the reported button really is checked.
				if (!radioButton.isChecked()) {
					return;
				}
				// radioButton选中，且不是当前的tab
				if (lastCheckedId != checkedId) {
					lastCheckedId = checkedId;
				} else { // 选中，且是当前的tab
					return;
				}

				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				// With no current fragment yet, every fragment the manager holds is hidden, so
				// none stays visible under the new one.
				if (null != currentFragment) {
					transaction.hide(currentFragment);
				} else {
					for (Fragment f : fragmentManager.getFragments()) {
						transaction.hide(f);
					}
				}

				switch (checkedId) {
					case R.id.main_bottom_luck_btn:
						currentFragment = homeFragment;
						break;
					case R.id.main_bottom_date_btn:
						currentFragment = dateFragment;
						break;
					case R.id.main_bottom_dynamic_btn:
						currentFragment = dynamicFragment;
						break;
					case R.id.main_bottom_mailbox_btn:
						currentFragment = mailboxFragment;
						break;
					case R.id.main_bottom_mine_btn:
						currentFragment = mineFragment;
						break;
				}
				// Fragments are added on first selection under their class simple name, which is
				// the tag that initFragments and onSaveInstanceState rely on later.
				if (currentFragment.isAdded()) {
					transaction.show(currentFragment).commit();
				} else {
					transaction.add(R.id.yh_base_skin_content_fragment, currentFragment, currentFragment.getClass().getSimpleName()).commit();
				}
				// Runs the commit now, so the badge logic below and any later caller see the
				// switched state.
				fragmentManager.executePendingTransactions();
				// The badge flickers only when the mailbox tab is not selected and the badge has
				// text; for example, 5 unread on the mine tab flickers, and switching to mailbox
				// stops it.
				if (bottomRadioGroup.getCheckedRadioButtonId() != R.id.main_bottom_mailbox_btn && !TextUtils.isEmpty(messageNewsText != null ? messageNewsText.getText() : null)) {
					setNewsAnimation(true);
				} else {
					setNewsAnimation(false);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Badges are refreshed before the receiver is registered; later updates arrive through
		// redPointNews.
		refreshUnreadCount();
		/** 注册接收消息广播 */
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("redPointNews");
		filter.addAction("refreshDataConfigSuccess");
		registerReceiver(receiver, filter);

		// Sign-in is requested on every resume until a reply stores today's key. A reply with any
		// ret other than 0 or 2 stores nothing, so the next resume tries again.
		if (shouldSignToday()) {
			signIn();
		}
	}

	/**
	 * 今天是否还需要签到
	 */
	private Boolean shouldSignToday() {
		if (MyApplication.currentUser != null) {
			// The key joins the date in yyyy-MM-dd form with the user number, so a new day or a
			// different user on the same device gives a new key and another sign-in.
			String currentDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + MyApplication.currentUser.getUserNumber();
			String signDay = Prefs.getString("sign_day");
			if (currentDay.equals(signDay)) {
				return false;
			}
			return true;

		}
		// Returns false when no user is logged in.
		return false;
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragments() {
		// Reuse path: fragments recreated by the fragment manager are looked up by their
		// class-name tags, and any not found are created fresh but not yet added.
		if (homeSaveTag) {
			FragmentManager fm = getSupportFragmentManager();
			List<Fragment> fragments = fm.getFragments();
			homeFragment = (HomeFragment) fm.findFragmentByTag(HomeFragment.class.getSimpleName());
			if (homeFragment == null) {
				homeFragment = HomeFragment.newInstance();
			}
			dateFragment = (DateListFragment) fm.findFragmentByTag(DateListFragment.class.getSimpleName());
			if (dateFragment == null) {
				dateFragment = DateListFragment.newInstance();
			}
			dynamicFragment = (DynamicFragment) fm.findFragmentByTag(DynamicFragment.class.getSimpleName());
			if (dynamicFragment == null) {
				dynamicFragment = DynamicFragment.newInstance();
			}
			mailboxFragment = (MailboxFragment) fm.findFragmentByTag(MailboxFragment.class.getSimpleName());
			if (mailboxFragment == null) {
				mailboxFragment = MailboxFragment.newInstance();
			}
			mineFragment = (MinePageFragment) fm.findFragmentByTag(MinePageFragment.class.getSimpleName());
			if (mineFragment == null) {
				mineFragment = MinePageFragment.newInstance();
			}

			if (TextUtils.equals(HomeFragment.class.getSimpleName(), currentInstanceTag)) {
				currentFragment = homeFragment;
			} else if (TextUtils.equals(DateListFragment.class.getSimpleName(), currentInstanceTag)) {
				currentFragment = dateFragment;
			} else if (TextUtils.equals(DynamicFragment.class.getSimpleName(), currentInstanceTag)) {
				currentFragment = dynamicFragment;
			} else if (TextUtils.equals(MailboxFragment.class.getSimpleName(), currentInstanceTag)) {
				currentFragment = mailboxFragment;
			} else if (TextUtils.equals(MinePageFragment.class.getSimpleName(), currentInstanceTag)) {
				currentFragment = mineFragment;
			}
			// If the saved current fragment was identified, every restored fragment is hidden,
			// that one is shown, and the method returns early.
			if (currentFragment != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment fragment : fragments) {
					ft.hide(fragment);
				}
				ft.show(currentFragment).commit();
				fm.executePendingTransactions();
				return;
			}
			// No current fragment could be identified, so all restored fragments are removed and
			// setup continues as on a fresh start.
			FragmentTransaction ft = fm.beginTransaction();
			for (Fragment fragment : fragments) {
				ft.remove(fragment);
			}
			ft.commit();
			fm.executePendingTransactions();
		}
		// Fresh start: five new fragments are created, but only the home fragment is added and
		// shown; the others are added when their tab is first chosen.
		homeFragment = HomeFragment.newInstance();
		dateFragment = DateListFragment.newInstance();
		dynamicFragment = DynamicFragment.newInstance();
		mailboxFragment = MailboxFragment.newInstance();
		mineFragment = MinePageFragment.newInstance();
		getSupportFragmentManager().beginTransaction().
				add(R.id.yh_base_skin_content_fragment, homeFragment, homeFragment.getClass().getSimpleName()).commit();
		getSupportFragmentManager().executePendingTransactions();
		// currentFragment is set without touching the radio group, so the checked button changes
		// only through selectTabFromIntent or a user tap.
		currentFragment = homeFragment;
	}

	private void bindViews() {
		bottomRadioGroup = (RadioGroup) findViewById(R.id.main_bottom_radioGroup);
		dateBtn = (RadioButton) findViewById(R.id.main_bottom_date_btn);
		luckBtn = (RadioButton) findViewById(R.id.main_bottom_luck_btn);
		dynamicBtn = (RadioButton) findViewById(R.id.main_bottom_dynamic_btn);
		mailboxBtn = (RadioButton) findViewById(R.id.main_bottom_mailbox_btn);
		mineBtn = (RadioButton) findViewById(R.id.main_bottom_mine_btn);
		// 资料待完善和消息未读数
		messageNewsText = (TextView) findViewById(R.id.main_bottom_message_news_tx);
		mineNewsText = (TextView) findViewById(R.id.main_bottom_mine_news_tx);
		contentLayout = (FrameLayout) findViewById(R.id.yh_base_skin_content_fragment);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// If unregistering throws, for example for a receiver that was already removed, the error
		// is logged and swallowed instead of crashing the pause.
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
				AppLogger.info(TAG, e.toString());
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新未读文字
	 */
	public void refreshUnreadCount() {
		AppSettings appSettings = MyApplication.appSettings;
		int mailbox = appSettings.getMailboxCount();
		int follow = appSettings.getFollowCount();
		int stranger = appSettings.getStrangerCount();

		boolean challenge = appSettings.hasChallenge();
		Boolean notice = appSettings.isNoticeShown();

		if (stranger + mailbox + follow > 0 || challenge || !notice.booleanValue()) {
			mineNewsText.setVisibility(View.GONE);
		} else {
			mineNewsText.setVisibility(View.GONE);
		}
		// The message badge and its flicker are cleared first, so a disconnected client or a
		// failed count leaves them hidden.
		messageNewsText.setVisibility(View.GONE);
		setNewsAnimation(false);
		// The unread count is requested only while the RongIM connection is CONNECTED, and the
		// answer arrives asynchronously in onSuccess.
		if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback() {
				@Override
				public void onSuccess(Object o) {
					showUnreadCount((Integer) o);
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
				}

				public void showUnreadCount(Integer unreadCount) {
					// Counts up to 99 are shown as they are and larger ones as 99+, so 7 shows 7
					// and 150 shows 99+. Zero or null clears the text, which also keeps the tab
					// listener from starting the flicker.
					if (unreadCount != null && unreadCount > 0) {
						if (unreadCount <= 99) {
							messageNewsText.setText(unreadCount + "");
						} else {
							messageNewsText.setText("99+");
						}
						// The badge is a square sized from 20 scaled units, with a left margin of
						// 10 scaled units, taken from the app's screen helper.
						int width = MyApplication.screen.scaleValue(20);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
						params.setMargins(MyApplication.screen.scaleValue(10), 0, 0, 0);
						messageNewsText.setLayoutParams(params);
						messageNewsText.setVisibility(View.VISIBLE);
						// 首页不为消息列表并且消息列表消息未读个数大于0
						if (bottomRadioGroup.getCheckedRadioButtonId() != R.id.main_bottom_mailbox_btn) {
							setNewsAnimation(true);
						}
					} else {
						messageNewsText.setText("");
					}
				}
			});
		}
	}

	/**
	 * 签到获取银币提示框
	 *
	 * @param sign
	 */
	protected void showSignInfo(final Sign sign) {
		// Status -1 shows coins and the day count, 0 shows coins only, and any other status hides
		// the coins and loads a reward image from the reply's URL. The coin value is cast to int,
		// so 2.9 shows as 2.
		if (sign.getStatus() == -1) {
			signDialog.coinLayout.setVisibility(View.VISIBLE);
			signDialog.daysText.setVisibility(View.VISIBLE);
			signDialog.coinText.setText((int) sign.getCoin() + "银币");
			signDialog.daysText.setText("" + sign.getDays());
			signDialog.coinLabel.setVisibility(View.VISIBLE);
			signDialog.rewardImage.setVisibility(View.GONE);
		} else if (sign.getStatus() == 0) {
			signDialog.coinLayout.setVisibility(View.VISIBLE);
			signDialog.daysText.setVisibility(View.GONE);
			signDialog.coinText.setText((int) sign.getCoin() + "银币");
			signDialog.coinLabel.setVisibility(View.VISIBLE);
			signDialog.rewardImage.setVisibility(View.GONE);
		} else {
			signDialog.coinLayout.setVisibility(View.GONE);
			signDialog.daysText.setVisibility(View.VISIBLE);
			signDialog.daysText.setText("" + sign.getDays());
			signDialog.coinLabel.setVisibility(View.GONE);
			signDialog.rewardImage.setVisibility(View.VISIBLE);

			final ImageDownloader downloader = new ImageDownloader(sign.getImageUrl(),
					null);
			downloader.loadInto(signDialog.rewardImage, 300);
		}
	}

	@Override
	public void handleResponse(ApiResponse r, int flag) {
		// Flags match the send calls: 88 is sign-in, 666 the location update, and 111 the bound
		// phone; unknown flags are ignored.
		switch (flag) {
			case 88:
				dismissLoading();
				// On ret 0 the sign dialog is filled and shown, the notice flag is set and today's
				// key is stored. Ret 2 stores the key without a dialog, and any other ret only
				// toasts the server's msg.
				if (r.getJson().optInt("ret") == 0) {
					sign = ApiParser.parseSign(r.getJson());
					showSignInfo(sign);
					signDialog.show();
					if (!MyApplication.appSettings.isNoticeShown()) {
						MyApplication.appSettings.setNoticeShown(true);
					}
					Prefs.put("sign_day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + MyApplication.currentUser.getUserNumber());
				} else if (r.getJson().optInt("ret") == 2) {
					Prefs.put("sign_day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + MyApplication.currentUser.getUserNumber());
				} else {
					showToast(r.getJson().optString("msg"));
				}
				break;
			case 666:  // 设置地址信息
				dismissLoading();
				if (r.getJson().optInt("ret") == 0) {

				}
				break;
			case 111: // 获取绑定的手机号
				// A failed reply or one with an empty mobile writes an empty string, so no number
				// from an earlier reply is kept.
				if (r.getJson().optInt("ret") == 0 && !TextUtils.isEmpty(r.getJson().optString("mobile"))) {
					Prefs.put("bound_phone_number", r.getJson().optString("mobile"));
				} else {
					Prefs.put("bound_phone_number", "");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Handles the two actions registered in onResume: redPointNews refreshes the badges, and
	 * refreshDataConfigSuccess may schedule mini-program prompts.
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("redPointNews")) {
				AppLogger.debug("收到小红点", "收到小红点");
				refreshUnreadCount();
			} else if (intent.getAction().equals("refreshDataConfigSuccess")) { // 刷新小程序
				refreshMiniProgramConfig();
				AppLogger.info("小程序", "收到小程序广播");
			}
		}
	}

	@Override
	protected void onStop() {
		// The flicker is stopped when the screen stops.
		if (messageNewsText != null) {
			messageNewsText.clearAnimation();
		}
		super.onStop();
	}

	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		// Back is always consumed and routed through handleExit, the same path as Back on the city
		// picker.
		handleExit();
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Applies the same login guard as onCreate, because a reused instance can receive an
		// intent after the user is gone.
		if (MyApplication.currentUser == null) {
			ActivityJumper.startActivityIfLoggedIn(getActivity(), HomeActivity.class);
			finish();
		} else {
			// setIntent makes getIntent return the new intent, which selectTabFromIntent reads.
			setIntent(intent);
			selectTabFromIntent();
		}
	}

	private void setNewsAnimation(boolean needAnimation) {
		if (needAnimation) {
			if (hotPointAnimation == null) {
				// Loaded with the application instance as context.
				hotPointAnimation = AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.hot_point_flicker);
			}
			messageNewsText.startAnimation(hotPointAnimation);
		} else {
			messageNewsText.clearAnimation();
		}
	}

	//------------- 小程序配置 -------------//
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 50 builds the tab content in the required order: first the listener, then
			// the fragments, then the intent's tab choice.
			switch (msg.what) {
				case 50:  // 初始化tab内容
					initTabListener();
					initFragments();
					selectTabFromIntent();
					break;
				case 51: // 小程序检测消息，当前不在小程序页时展示
					// Message 51 opens the mini-program screen unless that screen is already on
					// top or the is_command_launch_wx_miniprogram preference is set.
					if (!TextUtils.equals(ActivityStackUtils.getTopActivityName(MyApplication.getInstance()), LaunchMiniProActivity.class.getCanonicalName()) &&
							!Prefs.getBoolean("is_command_launch_wx_miniprogram")) {
						ObjectCache homeUserCache = new ObjectCache<>();
						// When cached home users exist, a random one is passed under ShowUserInfo.
						// A cached empty list shows nothing, and a missing cache opens the screen
						// with no extra.
						if (homeUserCache.read(homeUsersKey) != null) {
							List homeusers = (List) homeUserCache.read(homeUsersKey);
							if (homeusers != null && !homeusers.isEmpty()) {
								jump(LaunchMiniProActivity.class, "ShowUserInfo", (Serializable) homeusers.get(new Random().nextInt(homeusers.size())));
							}
						} else {
							jump(LaunchMiniProActivity.class);
						}
					}
					break;
			}
		}
	};

	/**
	 * 刷新小程序数据
	 */
	public void refreshMiniProgramConfig() {
		AppLogger.info("小程序", "小程序refreshDataConfig");
		// Scheduling requires the feature to be enabled, a non-zero switch and a non-null list,
		// and it happens only while showLaunchMiniProgram is false, which is set before queuing.
		if (!MyApplication.isMiniProgramEnabled()) {
			return;
		}
		if (MyApplication.dataConfig.getMiniProgramSwitch() != 0 && MyApplication.dataConfig.getMiniProgramList() != null && !Prefs.getBoolean("showLaunchMiniProgram")) {
			Prefs.put("showLaunchMiniProgram", true);
			// 按配置数量每隔1分钟发送一次检测消息
			for (int i = 0; i < MyApplication.dataConfig.getMiniProgramList().size(); i++) {
				// One check is queued per list entry, one minute apart; with three entries they
				// fire at 0, 60000 and 120000 ms.
				handler.sendEmptyMessageDelayed(51, i * 1000 * 60);
			}
		}
	}

	/**
	 * Cache key for the home users list that message 51 reads.
	 */
	private String homeUsersKey = "home_users";

	@Override
	protected void onDestroy() {
		// Drops queued mini-program checks and any pending tab setup, so none of them runs after
		// the activity is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
