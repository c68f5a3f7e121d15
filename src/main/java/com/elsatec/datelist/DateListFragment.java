/*
 * Hosts the date screen: a two-page ViewPager whose first page is either an appointment list or a
 * nearby-date list, depending on VIP status and appointment mode, and whose second page is always
 * the topic list. Top-bar segment buttons and pager swipes both go through selectTab, which keeps
 * the two in step. A slide-down float panel is inflated lazily from a ViewStub to pick a topic
 * type, and the finish button saves that type and refreshes the list. A scroll listener shared by
 * both list fragments fades the publish button out on upward scrolls and shows it again on
 * downward ones.
 */
package com.elsatec.datelist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.base.BaseFragment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.DateFragmentAdapter;
import cn.pelderix.meetoftuhao.module.date.list.AppointmentFragment;
import cn.pelderix.meetoftuhao.module.date.list.NearbyDateFragment;
import cn.pelderix.meetoftuhao.module.date.list.TopicListFragment;
import cn.pelderix.meetoftuhao.module.date.view.TopicPickerDialog;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.module.user.view.CityPickerDialog;
import cn.pelderix.meetoftuhao.utils.ActivityStackUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.erotsy.cltdsso.R;
import com.umeng.analytics.MobclickAgent;

import frame.listener.ThrottledClickListener;
import frame.http.model.ApiResponse;
import frame.util.AppLogger;
import frame.util.Prefs;
import frame.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会主页
 */
public class DateListFragment extends BaseFragment implements View.OnClickListener, ViewStub.OnInflateListener,
		NearbyDateFragment.DateSelectionListener, TopicListFragment.TopicSelectionListener {

	private boolean floatInflated;
	private TopBarView topBar;
	private NearbyDateFragment nearbyListFragment;
	private TopicListFragment topicListFragment;
	private AppointmentFragment appointmentFragment;
	private DateFragmentAdapter pagerAdapter;
	private RelativeLayout overflowLayout;

	private RelativeLayout overflowBgLayout;
	private LinearLayout wantGoLayout;
	private ViewPager contentPager;

	private View floatView;
	private RelativeLayout publishLayout;
	private boolean floatShown = false;
	private LinearLayout typeLayout;
	private TextView typeText;

	private ViewStub floatStub;

	private TranslateAnimation showAnimation;

	private TranslateAnimation hideAnimation;

	private CityPickerDialog cityDialog;
	private TopicPickerDialog topicDialog;
	/**
	 * Read from Prefs when the object is built, but onCreateView resets it and the stored value to
	 * -1 the first time the view is made; after that it holds the type picked in the float panel
	 * until finish saves it.
	 */
	private int dateTypeLocal = Prefs.getInt("date_type_local", -1);
	private int defaultPage = 1;
	private int selectedPage = 0;

	private User user = new User();

	private List<Fragment> fragments = new ArrayList<Fragment>();

	private boolean firstLoad = true;

	/**
	 * Parallel to TOPIC_LABELS: both have 13 entries, and index i pairs an id with its label, so
	 * updateTypeLabel and the topic dialog depend on the two staying aligned.
	 */
	public static final int[] TOPIC_IDS = { -1, 1, 2, 13, 14, 3, 4, 6, 15, 9, 16, 17, 0 };

	public static final String[] TOPIC_LABELS = { "全部", "美食", "电影", "逛街", "游玩", "唱歌", "运动", "泡吧", "度假", "演出展览", "美容养生", "刺激冒险", "其他" };

	public static DateListFragment newInstance() {
		return new DateListFragment();
	}

	private View rootView;
	private long resumeTime;

	/**
	 * Runs on the main thread; what 30 refreshes the first list, 40 jumps or refreshes the list
	 * chosen by arg2, and 50 builds the pager once the view is bound.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30:
				// Scrolls to the top only if needed, then refreshes and forces the publish button
				// visible; resetting scrollUp lets the next upward scroll register as a change of
				// direction.
				if (nearbyListFragment != null && nearbyListFragment.listView != null) {
					if (nearbyListFragment.listView.getFirstVisiblePosition() > 0) {
						ActivityStackUtils.stopScroll(nearbyListFragment.listView);
						nearbyListFragment.listView.setSelectionFromTop(0, 0);
					}
					nearbyListFragment.listView.startRefresh();
					onScrollDirectionChanged(false);
					scrollUp = false;
				}

				break;
			case 40:
				RefreshListView list = null;
				// arg2 picks the list: 0 for the nearby list (which also shows the publish button)
				// and 1 for the topic list.
				if (msg.arg2 == 0) {
					list = nearbyListFragment.listView;
					onScrollDirectionChanged(false);
					scrollUp = false;
				} else if (msg.arg2 == 1) {
					list = topicListFragment.topicsListView;
				}
				// Within 500 ms of the last accepted call nothing happens; otherwise a list
				// already at the top refreshes, and one scrolled down only jumps back to the top.
				if (ActivityStackUtils.isIntervalPassed(500L)) {
					if (list.getFirstVisiblePosition() == 0) {
						list.startRefresh();
					} else {
						ActivityStackUtils.stopScroll(list);
						list.setSelection(0);
						list.setSelectionFromTop(0, 0);
					}
				}
				break;
			case 50:
				updateCityText();
				initFragments();
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and reused, so the setup below runs only on the first call.
		if (rootView == null) {
			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.yh_fragment_date_list, null);
			bindViews();
			initTopBar();
			initFadeAnimation();
			// The result comes back through handleResponse with request id 111.
			DynamicApi.boundPhone().send(getRequestListener(), 111);
			// Posting the message defers initFragments to a later pass of the main loop, after
			// onCreateView has returned.
			handler.obtainMessage(50).sendToTarget();
			dateTypeLocal = -1;
			Prefs.put("date_type_local", -1);
		}
		// A View can have only one parent, and reusing rootView while it is still attached would
		// make the container's addView throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initFragments() {
		// Page 0 is the appointment list for VIP users in appointment mode (with the publish
		// button hidden), otherwise the nearby list; page 1 is always the topic list.
		fragments.clear();
		// 加载dateList
		if (MyApplication.isVip() && MyApplication.isAppointmentMode()) {
			appointmentFragment = AppointmentFragment.newInstance(0);
			fragments.add(appointmentFragment);
			topBar.firstTabButton.setText("约见面");
			publishLayout.setVisibility(View.GONE);
		} else {
			nearbyListFragment = NearbyDateFragment.newInstance(0);
			// Both lists get the same scrollListener, so its direction state is shared between the
			// two pages.
			nearbyListFragment.setScrollListener(scrollListener);
			nearbyListFragment.setSelectionListener(this);
			fragments.add(nearbyListFragment);
		}
		topicListFragment = TopicListFragment.newInstance(1);
		topicListFragment.setScrollListener(scrollListener);
		topicListFragment.setListener(this);
		fragments.add(topicListFragment);
		pagerAdapter = new DateFragmentAdapter(getChildFragmentManager(), fragments);
		contentPager.setAdapter(pagerAdapter);
		// viewpager指定监听
		contentPager.setOnPageChangeListener(pageChangeListener);
		contentPager.setCurrentItem(0);
	}

	@Override
	public void handleResponse(ApiResponse response, int id) {
		switch (id) {
		case 111:
			// The number is stored only when ret is 0 and mobile is non-empty; any other reply
			// writes an empty string, so an earlier number does not remain.
			if (response.getJson().optInt("ret") == 0 && !TextUtils.isEmpty(response.getJson().optString("mobile"))) {
				Prefs.put("bound_phone_number", response.getJson().optString("mobile"));
			} else {
				Prefs.put("bound_phone_number", "");
			}
			break;
		}
	}

	private void initTopBar() {
		// topBar must exist before updateCityText below, which writes into its location text.
		topBar = new TopBarView(getActivity(), rootView.findViewById(R.id.yh_top));
		topBar.locationIcon.setImageResource(R.drawable.icon_positioning);
		updateCityText();

		topBar.backIcon.setVisibility(View.GONE);
		topBar.cityLayout.setVisibility(View.VISIBLE);
		topBar.rightIcon.setVisibility(View.VISIBLE);
		topBar.firstTabButton.setText("约见");
		topBar.secondTabButton.setText("约哪");

		topBar.subtitleView.setVisibility(View.GONE);
		topBar.rightArea.setVisibility(View.VISIBLE);
		topBar.centerArea.setVisibility(View.VISIBLE);
		topBar.cityLayout.setOnClickListener(this);
		topBar.finishButton.setOnClickListener(this);
		topBar.leftLayout.setOnClickListener(this);
		topBar.firstTabButton.setOnCheckedChangeListener(tabCheckListener);
		topBar.secondTabButton.setOnCheckedChangeListener(tabCheckListener);
		wantGoLayout = (LinearLayout) rootView.findViewById(R.id.datelist_right_mywantgo);
		wantGoLayout.setOnClickListener(this);
	}

	private void updateCityText() {
		if (!TextUtils.isEmpty(MyApplication.getSelectedCity())) {
			topBar.locationText.setText(buildLocationText());
		} else {
			topBar.locationText.setText("");
		}
	}

	/**
	 * Appends a separator and a sex label to the trimmed city when lookingFor is set: 0 gives the
	 * male label and any other value the female one. With a null lookingFor only the city is
	 * returned.
	 */
	private String buildLocationText() {
		String sex = "";
		if (MyApplication.currentUser.getLookingFor() != null) {
			if (MyApplication.currentUser.getLookingFor() == 0) {
				sex = "男";
			} else {
				sex = "女";
			}
		}
		String text = trimCitySuffix(MyApplication.getSelectedCity());
		return !TextUtils.isEmpty(sex) ? (text + "·" + sex) : text;
	}

	CompoundButton.OnCheckedChangeListener tabCheckListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only the button that became checked is handled; selectTab unchecks both buttons, and
			// those calls also reach this listener with isChecked false.
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.top_center_segment_red_first_rb:
					selectTab(0);
					topBar.cityLayout.setVisibility(View.VISIBLE);
					if (appointmentFragment == null && nearbyListFragment == null) {
						nearbyListFragment = NearbyDateFragment.newInstance(0);
					}
					contentPager.setCurrentItem(0);
					break;

				case R.id.top_center_segment_red_second_rb:
					MobclickAgent.onEvent(getActivity(), "yuehui_yuena_01");
					selectTab(1);
					// Leaving for the topic page closes an open float panel and hides the city
					// selector.
					if (floatShown) {
						floatShown = false;
						hideFloatPanel(getFloatView(), 0f, 0f, 0f, -1);
					}
					topBar.cityLayout.setVisibility(View.GONE);
					if (topicListFragment == null) {
						topicListFragment = TopicListFragment.newInstance(1);
					}
					contentPager.setCurrentItem(1);
					break;
				default:
					break;
				}
			}
		}
	};

	private int currentTab = 0;
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
			selectedPage = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	protected void selectTab(int i) {
		// currentTab is set before setChecked so that the listener call triggered by setChecked,
		// and the onPageSelected call triggered by setCurrentItem, return here instead of looping.
		if (currentTab == i)
			return;
		currentTab = i;
		topBar.firstTabButton.setChecked(false);
		topBar.secondTabButton.setChecked(false);
		switch (currentTab) {
		case 0:
			topBar.firstTabButton.setChecked(true);
			wantGoLayout.setVisibility(View.GONE);
			break;
		case 1:
			// The topic dot is cleared the first time the topic tab is selected while the setting
			// still asks for it.
			if (MyApplication.appSettings.showTopicDot()) {
				MyApplication.appSettings.setShowTopicDot(false);
				topBar.topicDot.setVisibility(View.GONE);
			}
			topBar.secondTabButton.setChecked(true);
			wantGoLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private String trimCitySuffix(String city) {
		// Removes one trailing city character; a null or empty name is returned unchanged.
		return !TextUtils.isEmpty(city) && city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}

	private void bindViews() {
		contentPager = (ViewPager) rootView.findViewById(R.id.datelist_center_content_pager);
		overflowLayout = (RelativeLayout) rootView.findViewById(R.id.dateList_overflow_float_rl);
		overflowBgLayout = (RelativeLayout) rootView.findViewById(R.id.dateList_overflow_float_bg_rl);
		floatStub = (ViewStub) rootView.findViewById(R.id.yh_date_float_include);
		publishLayout = (RelativeLayout) rootView.findViewById(R.id.datelist_publish_date_yue_rl);
		// The publish button's clicks pass through a 500 ms throttle before reaching onClick.
		publishLayout.setOnClickListener(new ThrottledClickListener(this, 500));
		bindFloatStub();

	}

	private void bindFloatStub() {
		// Must be registered before the first inflate so onInflate can set floatInflated; calling
		// inflate again on a ViewStub that is already used throws.
		floatStub.setOnInflateListener(this);
	}

	private void bindFloatViews() {
		overflowBgLayout.setOnClickListener(this);
		String currentCity = null;
		if (!TextUtils.isEmpty(MyApplication.getSelectedCity())) {
			currentCity = MyApplication.getSelectedCity();
		} else {
			currentCity = MyApplication.getLocationCity();
		}
		if (!TextUtils.isEmpty(currentCity) && currentCity.endsWith("市")) {
			currentCity = currentCity.substring(0, currentCity.length() - 1);
		}

		typeLayout.setOnClickListener(this);

	}

	protected void logCitySelect() {
		MobclickAgent.onEvent(getActivity(), "yuehui_chengshi_01");
	}

	public View getFloatView() {
		// Inflates the stub on first use and then looks up and binds the panel views once; later
		// calls return the cached floatView.
		if (!floatInflated) {
			floatStub.inflate();
			bindTypeViews();
		}
		if (floatView == null) {
			floatView = rootView.findViewById(R.id.yh_date_float_inflate_id);
			bindFloatViews();
			updateTypeLabel(0);
		}
		return floatView;
	}

	private void bindTypeViews() {
		typeText = (TextView) rootView.findViewById(R.id.dateList_float_type_text);
		typeLayout = (LinearLayout) rootView.findViewById(R.id.dateList_float_type_ll);
	}

	void showFloatPanel(View v, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		// Y deltas are fractions of the parent's height, so fromY -1 to 0 slides the panel down
		// from one full parent height above.
		overflowLayout.setVisibility(View.VISIBLE);
		topBar.finishButton.setText("完成");
		topBar.finishButton.setVisibility(View.VISIBLE);
		startShowAnimation(v, fromXDelta, toXDelta, fromYDelta, toYDelta);
	}

	private void startShowAnimation(View v, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromXDelta, Animation.RELATIVE_TO_PARENT, toXDelta, Animation.RELATIVE_TO_PARENT,
				fromYDelta, Animation.RELATIVE_TO_PARENT, toYDelta);
		showAnimation.setDuration(300);
		v.startAnimation(showAnimation);
	}

	private void startHideAnimation(View v, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromXDelta, Animation.RELATIVE_TO_PARENT, toXDelta, Animation.RELATIVE_TO_PARENT,
				fromYDelta, Animation.RELATIVE_TO_PARENT, toYDelta);
		// The overlay is hidden only when the 200 ms slide ends, so the panel stays visible while
		// it moves out.
		hideAnimation.setDuration(200);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				overflowLayout.setVisibility(View.GONE);
			}
		});
		v.startAnimation(hideAnimation);
	}

	public void hideFloatPanel(View v, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		// The finish button is hidden at once, before the panel has finished sliding out.
		topBar.finishButton.setVisibility(View.GONE);
		startHideAnimation(v, fromXDelta, toXDelta, fromYDelta, toYDelta);
	}

	public void onResume() {
		super.onResume();
		if (contentPager != null && contentPager.getCurrentItem() == 0) {
			MobclickAgent.onEvent(getActivity(), "yuehui_01");
		}
		// Start time for the dwell-time value reported in onPause.
		resumeTime = System.currentTimeMillis();

		// The purchase flag is consumed once. If page 0 is not yet the appointment list, it is
		// swapped in, and nearbyListFragment is nulled so the left top-bar button no longer opens
		// the float panel.
		if (Prefs.getBoolean("BuyVipSuccessOfDate")) {
			Prefs.put("BuyVipSuccessOfDate", false);
			// 如果当前是普通约会列表，则切换到约见面列表
			if (MyApplication.isVip() && fragments != null && !fragments.isEmpty() && !(fragments.get(0) instanceof AppointmentFragment)) {
				appointmentFragment = AppointmentFragment.newInstance(0);
				fragments.set(0, appointmentFragment);
				pagerAdapter.notifyDataSetChanged();
				topBar.firstTabButton.setText("约见面");
				publishLayout.setVisibility(View.GONE);
				nearbyListFragment = null;
			}
		}
	}

	public void onPause() {
		// Dwell time in whole seconds, using integer division: for example, 12,345 ms since
		// onResume gives 12.
		MobclickAgent.onEventValue(getActivity(), "yuehui_tingliu_01", null, Integer.parseInt("" + (System.currentTimeMillis() - resumeTime) / 1000L));
		floatShown = false;
		// getFloatView inflates the panel here even if it was never opened.
		hideFloatPanel(getFloatView(), 0f, 0f, 0f, -1);
		super.onPause();
	}

	private void updateTypeLabel(int type) {
		// Sets the label whose id matches dateTypeLocal; if no id matches, the text keeps its
		// previous value.
		for (int i = 0; i < TOPIC_IDS.length; i++) {
			if (dateTypeLocal == TOPIC_IDS[i]) {
				typeText.setText(TOPIC_LABELS[i]);
			}
		}
	}

	/**
	 * Scroll-direction state; it is shared by both lists because they use the same listener.
	 */
	private int lastFirstVisible = 0;
	private int lastTop = 0;
	private boolean scrollUp = false;
	private int offset = 0;
	private boolean animating = false;
	private boolean hideRequested = false;
	public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (view.getChildCount() > 0) {
				View first = view.getChildAt(0);
				if (first != null) {
					int[] location = new int[2];
					first.getLocationOnScreen(location);
					boolean up = false;
					// When the first visible index changes, the direction comes from comparing
					// indexes; otherwise it comes from the first child's screen Y, where a smaller
					// Y means the content moved up.
					if (firstVisibleItem != lastFirstVisible) {
						if (firstVisibleItem > lastFirstVisible) {
							offset++;
							up = true;
						} else {
							offset--;
							up = false;
						}
						lastFirstVisible = firstVisibleItem;
						lastTop = location[1];
					} else {
						if (lastTop > location[1]) {
							offset++;
							up = true;
						} else if (lastTop < location[1]) {
							offset--;
							up = false;
						} else {
							// An unchanged Y counts as not-up but leaves offset alone.
							up = false;
						}
						lastTop = location[1];
					}
					// offset is a net count of steps. For example, three upward steps in a row
					// reach 3, which resets offset and fires a change only if the direction
					// differs from scrollUp.
					if (Math.abs(offset) > 2) {// 超过一个临界值，触发滑动事件
						offset = 0;
						if (scrollUp != up) {
							onScrollDirectionChanged(up);
							scrollUp = up;
						}
					}
				}
			}
		}
	};

	private void onScrollDirectionChanged(boolean isScrollToUp) {
		AppLogger.log("isScrollToUp", isScrollToUp ? "上滑" : "下滑!!!");

		if (isScrollToUp) {
			hidePublishButton();
		} else {
			showPublishButton();
		}
	}

	private void showPublishButton() {
		// During a fade, hideRequested stops the fade's end callback from setting the button to
		// GONE.
		if (animating) {
			hideRequested = true;
			publishLayout.clearAnimation();
		}
		publishLayout.setVisibility(View.VISIBLE);
	}

	private void hidePublishButton() {
		// Visibility becomes GONE only in the fade's end callback, unless showPublishButton
		// intervened.
		publishLayout.startAnimation(fadeAnimation);
	}

	private Animation fadeAnimation;

	private void initFadeAnimation() {
		fadeAnimation = new AlphaAnimation(1f, 0f);
		fadeAnimation.setDuration(500L);
		fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Resets any earlier show request so that it cannot cancel this new fade.
				hideRequested = false;
				animating = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animating = false;
				if (!hideRequested) {
					publishLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void clearSelection(int flag) {
		// -1 logs an event, 0 hides the topic dot and 1 shows it; other values do nothing.
		switch (flag) {
		case -1:
			MobclickAgent.onEvent(getActivity(), "yuehui_yuena_zhuti_01");
			break;
		case 0:
			topBar.topicDot.setVisibility(View.GONE);
			break;
		case 1:
			topBar.topicDot.setVisibility(View.VISIBLE);
			break;
		}

	}

	@Override
	public void clearDateSelection(int flag) {
		switch (flag) {
		case -1:
			MobclickAgent.onEvent(getActivity(), "yuehui_chakan_01");
			break;
		}
	}

	@Override
	public void onInflate(ViewStub stub, View inflated) {
		// Marks the stub as used so that getFloatView does not inflate it a second time.
		switch (stub.getId()) {
		case R.id.yh_date_float_include:
			floatInflated = true;
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.datelist_right_mywantgo:
			MobclickAgent.onEvent(getActivity(), "yuehui_yuena_wodexiangqu_01");
			openActivity(WantGoActivity.class);
			break;
		case R.id.datelist_publish_date_yue_rl:
			// Writes null to each stored date-theme value before opening CreateDateActivity.
			Prefs.put("date_theme_adress", null);
			Prefs.put("date_theme_latitude", null);
			Prefs.put("date_theme_longitude", null);
			Prefs.put("date_theme_id", null);
			Prefs.put("date_theme_img_url", null);
			openActivity(CreateDateActivity.class);
			break;
		case R.id.dateList_overflow_float_bg_rl:
			floatShown = false;
			hideFloatPanel(getFloatView(), 0f, 0f, 0f, -1);
			break;
		case R.id.dateList_float_type_ll:
			// A new dialog is built on each tap; a selection changes only the label and
			// dateTypeLocal, and the value is saved to Prefs only by the finish button.
			topicDialog = new TopicPickerDialog(getActivity(), R.style.Dialog, TOPIC_LABELS, TOPIC_IDS);
			topicDialog.setOnTopicSelectedListener(new TopicPickerDialog.OnTopicSelectedListener() {

				@Override
				public void onTopicSelected(String topicName, int topicId) {
					typeText.setText(topicName);
					dateTypeLocal = topicId;
				}
			});

			topicDialog.show();
			break;
		case R.id.dateList_float_city_ll:
			// The dialog is created and shown on the first tap; later taps reshow it after 100 ms
			// if it is not already showing.
			if (cityDialog == null) {
				cityDialog = new CityPickerDialog(getActivity(), R.style.Dialog, "直辖市");
				cityDialog.setOnCitySelectedListener(new CityPickerDialog.OnCitySelectedListener() {

					@Override
					public void onCitySelected(String province, String city) {
						user.setProvince(province);
						user.setCity(city);
						logCitySelect();
					}
				});
				cityDialog.show();
			} else {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!cityDialog.isShowing()) {
							cityDialog.show();
						}
					}
				}, 100);
			}
			break;
		case R.id.top_segment_left_img_text_ll:
			// The panel toggles only while the nearby list exists; it slides in from above and
			// slides back out.
			if (nearbyListFragment != null) {
				if (!floatShown) {
					floatShown = true;
					showFloatPanel(getFloatView(), 0f, 0f, -1, 0f);
				} else {
					floatShown = false;
					hideFloatPanel(getFloatView(), 0f, 0f, 0f, -1);
				}
			}
			break;
		case R.id.top_segment_finish_tx:
			// When the panel is open, finish closes it and saves the type only for page 0. After
			// 250 ms, which is past the 200 ms hide slide, it posts message 30 carrying
			// selectedPage in arg1.
			if (floatShown) {
				floatShown = false;
				hideFloatPanel(getFloatView(), 0f, 0f, 0f, -1);
				if (selectedPage == 0) {
					Prefs.put("date_type_local", dateTypeLocal);
				}
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						handler.obtainMessage(30, selectedPage, 0).sendToTarget();
					}
				}, 250);
			}
			break;
		}
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Drops pending messages and posted runnables on this handler, such as the delayed refresh
		// from finish, so they do not run after the fragment is destroyed.
		removeHandlerCallbacks();
		super.onDestroy();
	}

	private void removeHandlerCallbacks() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
}
