/*
 * Shows a two-column grid of nearby users, paged in from DynamicApi.getNearbyUsers and refreshed
 * on pull, and lets the viewer greet or chat with a listed user. Server replies come back through
 * handleResponse, keyed by request tag: 100 for the user list and 118 for a greet. The handler is
 * given to the adapter and to ChatMessageHandler.sendMessage. It takes message codes that open a
 * profile, start a greet, finish a greet or dismiss loading. The users list is shared with the
 * adapter, so each change to it is followed by a notify call.
 */
package com.elsatec.datelist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.base.BaseFragment;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.parser.ApiParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.ChatMessageHandler;
import cn.pelderix.meetoftuhao.utils.OrderLogger;

import com.erotsy.cltdsso.R;
import com.elsatec.activity.OtherPersonActivity;
import com.elsatec.activity.VisitorActivity;
import com.elsatec.adapter.UserListAdapter;
import com.elsatec.util.IRecyclerView;
import com.elsatec.util.PressButton;
import com.elsatec.util.SkinManager;
import com.elsatec.util.swipe.SwipeRefreshLayout;

import frame.analytics.Analytics;
import frame.base.bean.PageList;
import frame.listener.ThrottledClickListener;
import frame.http.model.ApiResponse;
import frame.util.AppLogger;
import frame.util.ObjectCache;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class HomeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	private View rootView;
	private PressButton visitorButton;
	private TextView dotBadge;
	private TextView topText;
	private SwipeRefreshLayout refreshLayout;
	private IRecyclerView recyclerView;
	private Toast toast;
	private UserListAdapter adapter;
	private int lastPosition = -1;
	/**
	 * Backing list passed by reference to UserListAdapter; it is mutated in place and never
	 * reassigned.
	 */
	private List<User> users = new ArrayList<>();
	/**
	 * Next page to request; set from the server's nextPage after each non-empty reply, reset to 0
	 * on pull-to-refresh, or taken from the profile screen's result.
	 */
	private int page = 0;
	/**
	 * Time in milliseconds of the last accepted greet tap, used by the 1500 ms guard in message
	 * 111.
	 */
	private long lastClickTime = 0;

	private  ConcurrentHashMap<String, Object> userInfoMap;

	/**
	 * User of the latest accepted greet tap; read later by the tag-118 reply and by message 202,
	 * so it must be set before the greet request goes out.
	 */
	private User selectedUser;
	private Greet greet;

	private SkinManager skinManager;

	/**
	 * True until the first tag-100 reply arrives; lazyLoad and onResume load only while it is set,
	 * so a failed first load is retried on the next resume or unhide.
	 */
	private boolean loadPending = true;

	public static HomeFragment newInstance() {
		return new HomeFragment();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view and adapter are built only once; later calls reuse rootView and keep the list
		// already loaded.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.yh_base_home_skin_yk_content, container, false);
			clearUsers();
			initViews();
			initAdapter();
			bindListeners();
		}
		// A View can have only one parent, so the cached root is detached from its old container
		// before being returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (null != parent) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void clearUsers() {
		if (users.size() != 0) {
			users.clear();
		}
	}

	private   void initAdapter() {
		// The adapter gets the handler, which is how taps inside list items reach this fragment.
		adapter = new UserListAdapter(getContext(), handler, users);
		recyclerView.setAdapter(adapter);
	}

	private void bindListeners() {
		visitorButton.setOnClickListener(new ThrottledClickListener(this, 300));
		dotBadge.setOnClickListener(new ThrottledClickListener(this, 300));
		refreshLayout.setOnRefreshListener(this);
	}

	private void requestUsers() {
		Integer lookingFor = null;
		if (MyApplication.currentUser == null) {
			lookingFor=  2;
		}else{
			lookingFor=   MyApplication.currentUser.getLookingFor().intValue();
		}

		// Requests the opposite gender to lookingFor: 0 gives 1, 1 gives 0, and anything else,
		// including no logged-in user (lookingFor 2), gives 2.
		Integer gender = lookingFor != null && lookingFor == 0 ? 1 : (lookingFor != null&&lookingFor == 1 ? 0 : 2);
		int sort = 0;
		// Tag 100 routes the reply to the first case in handleResponse.
		DynamicApi.getNearbyUsers(page, gender, sort, 1).send(this, 100);
	}

	protected void sendGreet(User user) {
		if (null != user) {
			showLoading(null);
			// Tag 118 routes the reply to the greet case in handleResponse.
			DynamicApi.sayHello("" + user.getUserNumber().longValue(), "" + user.getLookingFor().intValue(), 1).send(getRequestListener(), 118, "obtain_sayHello_info");
		}
	}

	private boolean isLoggedIn() {
		return MyApplication.currentUser != null;
	}

	//引导用户登录
	private void gotoLogin() {
		ActivityJumper.startActivityLoginAndClear(getActivity(), LoginEnterActivity.class);
	}

	@Override public void handleResponse(ApiResponse res, int tag) {
		switch (tag) {
			case 100:
				dismissLoading();
				// Cleared on any tag-100 reply, successful or not, so automatic loading stops
				// after the first answer.
				loadPending=false;
				if (refreshLayout.isRefreshing()) {
					refreshLayout.setRefreshing(false);
				}
				// A ret of 0 means success; any other value shows the server's msg text.
				if (0 == res.getJson().optInt("ret")) {
					PageList<User> pages = parseUsers(res);
					if (!pages.getList().isEmpty()) {
						// Only the page just received is cached under "home_users", not the whole
						// accumulated list.
						ObjectCache.save("home_users", pages.getList());
						// Page 0 means a fresh load or refresh, so old rows are replaced; later
						// pages are appended.
						if (page==0){
							users.clear();
						}
						users.addAll(pages.getList());
						adapter.notifyDataSetChanged();
						AppLogger.log("add", "ret_users:" + users.size());

						// Advances paging, e.g. a reply with nextPage "3" makes the next load-more
						// request page 3.
						page = Integer.parseInt(pages.getNextPage());
					} else {
						// On an empty page, page is not advanced, so the next load-more asks for
						// the same page again.
						showToast("暂无更多数据");
					}
				} else {
					showToast(res.getJson().optString("msg"));
				}
				break;
			case 118:
				dismissLoading();
				if (0 == res.getJson().optInt("ret")) {
					showToast("打招呼成功");
					greet = ApiParser.parseGreet(res.getJson());
					// The greeting is sent as a chat message; on completion ChatMessageHandler
					// posts code 202 to the handler, which reads greet and selectedUser.
					ChatMessageHandler.sendMessage(greet.getContent(), "" + selectedUser.getUserNumber().longValue(), greet.getExtra(),handler,202);
					Analytics.trackSayHello();
					// Age is set to 1 so a later tap on this user fails the age-"0" check in
					// message 111 and opens a chat instead of greeting again.
					selectedUser.setAge(1);
					if (users.contains(selectedUser)) {
						users.set(users.indexOf(selectedUser), selectedUser);
						adapter.notifyItemChanged(users.indexOf(selectedUser));
					}
				} else {
					showToast(res.getJson().optString("msg"));
				}
				break;
		}
	}

	@Override public void onRequestError(int tag) {
		super.onRequestError(tag);
		// Stops the refresh spinner after a failed request; loadPending stays true, so the list is
		// requested again on the next resume or unhide.
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
	}

	public PageList<User> parseUsers(ApiResponse res) {

		return ApiParser.parseUserPage(res.getJson());
	}

	private void initViews() {
		visitorButton = (PressButton) rootView.findViewById(R.id.yh_see_icon);
		dotBadge = (TextView) rootView.findViewById(R.id.yh_dot_icon);
		topText = (TextView) rootView.findViewById(R.id.yh_home_skin_top_tv);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.yh_home_skin_srl);
		recyclerView = (IRecyclerView) rootView.findViewById(R.id.yh_home_skin_list);

		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		// Every cell gets a bottom offset of 5; cells at odd adapter positions, the right column
		// of the two-span grid, also get a left gap. For example, position 3 gets the gap and
		// position 2 does not.
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			private int spacing = MyApplication.screen.scaleValue(7);

			@Override public void getItemOffsets(Rect bounds, View itemView, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(bounds, itemView, parent, state);
				int position = parent.getChildAdapterPosition(itemView);
				bounds.bottom = 5;
				if( position%2 == 1){
					bounds.left = spacing;
				}
			}
		});
		recyclerView.setHasFixedSize(true);

		recyclerView.setItemAnimator(new DefaultItemAnimator());

		// The badge text is a fixed "20"; it is hidden once the visitor screen is opened.
		dotBadge.setText("20");

		Random rand = new Random();
		// nextInt(200) gives 0–199, so the banner shows a number from 100 to 299, picked anew each
		// time the view is built.
		int onlineCount = rand.nextInt(200) + 100;
		topText.setText("附近有"+ onlineCount +"位小姐姐在线");
	}

	@Override protected void lazyLoad() {
		// rootView is null before onCreateView, so a visibility change that comes earlier does
		// nothing.
		if (rootView != null && loadPending) {
			showLoading("nerby");
			requestUsers();
		}
	}

	/**
	 * The badge is also routed here, but its view id matches no case, so tapping it has no effect.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.yh_see_icon:
				openActivity(VisitorActivity.class);
				dotBadge.setVisibility(View.GONE);
				break;
		}
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Code 1 is the request started by message 110 on OtherPersonActivity; its result
				// replaces the whole list and the paging position.
				case 1:
					List<User> newusers = data.getParcelableArrayListExtra("users");
					users.clear();
					users.addAll(newusers);
					page = data.getIntExtra("page", 0);
					adapter.notifyDataSetChanged();
					// When three or fewer users come back, the next page is fetched at once, using
					// the page number just returned.
					if (newusers.size() <= 3)
						requestUsers();
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override public void onResume() {
		super.onResume();
		skinManager = SkinManager.getInstance();
		// While loading is pending, cached users from the last successful page are shown first,
		// and the network reply then replaces or extends them.
		if (loadPending) {
			showLoading("nerby");
			loadCachedUsers();
			requestUsers();
		}
	}

	private void loadCachedUsers() {
		ObjectCache<List<User>> userCache=new ObjectCache<>();
		// read returns null when nothing has been cached, leaving the current list untouched.
		List<User> cachedUsers = userCache.read("home_users");
		if (null!=cachedUsers){
			users.clear();
			users.addAll(cachedUsers);
			adapter.notifyDataSetChanged();
		}
	}

	@Override public void onPause() {
		super.onPause();

		// Cancels any toast still showing so it does not stay on screen after the fragment is
		// paused.
		if (null != toast) {
			toast.cancel();
		}
	}

	/**
	 * Becoming visible retries loading if no list reply has arrived yet; becoming hidden cancels
	 * any visible toast.
	 */
	@Override public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			lazyLoad();
		} else {
			if (null != toast) {
				toast.cancel();
			}
		}
	}

	@Override public void onDestroy() {
		// Removes all queued handler messages before teardown, so none runs against a destroyed
		// fragment.
		cancelPendingMessages();
		super.onDestroy();
	}

	private void cancelPendingMessages(){
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
	}

	// 下拉刷新
	@Override public void onRefresh() {
		// Restarting at page 0 makes the tag-100 reply clear the list before adding the fresh
		// results.
		page = 0;
		requestUsers();
	}

	// 加载更多
	@Override public void onLoadMore() {
		// Requests the page stored from the last reply, and the result is appended to the list.
		requestUsers();
	}

	/**
	 * 打招呼/点击头像/点击名字
	 */
	@SuppressWarnings("ConstantConditions")
	private Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {

			switch (msg.what) {

				//点击头像或者名字
				case 110:
					// The chosen user's number, a next flag and the current page are stored in
					// Prefs for OtherPersonActivity before it starts with request code 1.
					Prefs.put("othersHome_userId", ((User) msg.obj).getUserNumber().longValue());
					Prefs.put("othersHome_next", true);
					Prefs.put("othersHome_page", page);
					Intent intent = new Intent(getActivity(), OtherPersonActivity.class);
					startActivityForResult(intent, 1);
					break;
				//打招呼
				case 111:
					// Greeting requires a logged-in user; otherwise the login screen opens.
					if (!isLoggedIn()) {
						gotoLogin();
						return;
					}
					// fast click judge
					long currentClickTime = System.currentTimeMillis();
					// Taps within 1500 ms of the last accepted one are dropped. With a tap
					// accepted at 10000 ms, a tap at 11200 ms is ignored and one at 11600 ms is
					// accepted.
					if (currentClickTime - lastClickTime > 1500) {
						lastClickTime = currentClickTime;
					} else {
						return;
					}
					selectedUser = (User) msg.obj;

					userInfoMap = ChatMessageHandler.getContactInfo("" + selectedUser.getUserNumber().longValue());
					// With no stored contact info, or an empty contact_state, the state counts as
					// "0".
					String contactState = "0";
					if (null != userInfoMap) {
						contactState = (String) userInfoMap.get("contact_state");

						if (TextUtils.isEmpty(contactState)) {
							contactState = "0";
						}
					}
					//非聊天状态/年龄为0
					if (TextUtils.equals(contactState, "0") && TextUtils.equals("" + selectedUser.getAge(), "0")) {

						// A greet is sent only when contact_state is "0" and the user's age is 0;
						// every other case goes to the chat branch below.
						OrderLogger.logGreet();
						sendGreet(selectedUser);
					} else {
						// A private chat opens only while the RongIM connection is CONNECTED;
						// otherwise the user is asked to check the network.
						if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
							RongIM.getInstance().startPrivateChat(getActivity(), "" + selectedUser.getUserNumber().longValue(), selectedUser.getPhone());
						} else {
							showToast("请检查网络");
						}
					}
					break;
				//打招呼消息发送后回调
				case 202:
					// Both are set by the time a greet succeeds; a 202 message arriving without
					// them shows the network toast.
					if (null != selectedUser && null != greet) {
						Integer nextStep = greet.getNextStep();

						userInfoMap = ChatMessageHandler.getContactInfo("" + selectedUser.getUserNumber().longValue());
						// Unknown contacts get a new info map saved. Known ones are updated with
						// the same next_step, salary and lookingFor values, and the null arguments
						// are passed for the other fields.
						if (null == userInfoMap) {
							userInfoMap = new ConcurrentHashMap<>();
							userInfoMap.put("other_user_online", selectedUser.getSalary() == null ? "3" :
									"" + selectedUser.getSalary().intValue());
							userInfoMap.put("contact_state", "0");
							userInfoMap.put("next_step", nextStep == null ? "2" : "" + nextStep.intValue());
							userInfoMap.put("is_active", true);
							userInfoMap.put("other_user_sex", selectedUser.getLookingFor() == null ? "2" :
									"" + selectedUser.getLookingFor().intValue());
							ChatMessageHandler.saveContactInfo("" + selectedUser.getUserNumber().longValue(), userInfoMap);
						} else {
							ChatMessageHandler.updateContactInfo("" + selectedUser.getUserNumber().longValue(), null,
									nextStep == null ? "2" : "" + nextStep.intValue(), true,
									selectedUser.getSalary() == null ? "3" :
											"" + selectedUser.getSalary().intValue(),
									selectedUser.getLookingFor() == null ? "2" :
											"" + selectedUser.getLookingFor().intValue(), null
									, null, null);
						}

						// Marks the chat with this user with flag 1 after the greet message is
						// sent.
						ChatMessageHandler.setChatFlag("" + selectedUser.getUserNumber().longValue(), 1);

						// Fetches at most the two latest messages in the private conversation to
						// see whether anything besides the greeting exists.
						RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + selectedUser
										.getUserNumber().longValue(), 2,
								new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
									@Override public void onSuccess(List<io.rong.imlib.model.Message> messages) {
										// A conversation holding at most one message, such as only
										// the greeting just sent, is removed from the conversation
										// list.
										if (null == messages || messages.size() <= 1) {
											RongIM.getInstance().removeConversation(Conversation.ConversationType
													.PRIVATE,
													"" + selectedUser.getUserNumber().longValue(), null);
										}
									}
									// Failures while fetching messages are ignored; the
									// conversation is simply kept.
									@Override public void onError(RongIMClient.ErrorCode errorCode) {
									}
								});
					} else {
						showToast("请检查网络");
					}
					break;
				case 203:
					dismissLoading();
					break;
			}
		}
	};
}
