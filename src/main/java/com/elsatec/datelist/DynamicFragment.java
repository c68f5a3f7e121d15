/*
 * Shows a paged, pull-to-refresh feed of Dynamic posts in a ListView, first from the cached home
 * object and then from DynamicApi, and lets the user like, comment, reply, open a detail or
 * profile screen, and send a greeting. DynamicAdapter is given the fragment's Handler, and
 * messages 201 to 207 on that handler set shared fields such as currentDynamic, replyComment and
 * sayHelloDynamic before acting. Server results return through handleResponse keyed by request id
 * (111 comment, 112 reply, 114 list, 118 greeting), and onRequestError rolls back a failed page.
 * Comments and replies are added to the list before the server answers and are taken out again if
 * it refuses them.
 */
package com.elsatec.datelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.base.BaseFragment;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.ApiParser;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AudioPlayer;
import cn.pelderix.meetoftuhao.utils.ChatMessageHandler;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.erotsy.cltdsso.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.elsatec.activity.DynamicDetailActivity;
import com.elsatec.activity.OtherPersonActivity;
import com.elsatec.adapter.DynamicAdapter;
import com.elsatec.util.swipe.SwipeRefreshLayout;

import frame.analytics.Analytics;
import frame.http.model.ApiResponse;
import frame.util.AppLogger;
import frame.util.ObjectCache;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 动态
 */
public class DynamicFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener{

	private static final String TAG = DynamicFragment.class.getSimpleName();

	private View rootView;
	private SwipeRefreshLayout refreshLayout;
	private ListView listView;
	private SimpleDraweeView avatarView1;
	private SimpleDraweeView avatarView2;
	private SimpleDraweeView avatarView3;
	private TextView numberText;
	private Button sendButton;
	private EditText commentInput;
	private LinearLayout commentLayout;

	private DynamicAdapter adapter;
	private List<Dynamic> dynamics;
	private Dynamic currentDynamic;
	private DynamicComment replyComment;

	/**
	 * One-based page number sent with each list request; onRefresh resets it to 1, onLoadMore
	 * raises it, and handleResponse clears the list and rewrites the cache only when it is 1.
	 */
	private int pageIndex = 1;
	private int pageSize = 15;

	/**
	 * Stays true until the first list response (114) arrives, whatever its result, so onResume and
	 * refreshData keep requesting until then.
	 */
	private boolean firstLoad = true;
	/**
	 * Set by message 207 and read later by the 118 response and by message 704, so it must still
	 * point at the same post when those arrive.
	 */
	private Dynamic sayHelloDynamic;
	/**
	 * Parsed from a successful greeting response; message 704 returns early while it is still
	 * null.
	 */
	private Greet greet;
	private ConcurrentHashMap<String, Object> sessionParams;

	/**
	 * Remembers which list entry opened the detail screen for result, so onActivityResult can
	 * replace that exact entry.
	 */
	private Dynamic clickedDynamic;

	public static DynamicFragment newInstance() {
		return new DynamicFragment();
	}

	/**
	 * Does nothing when the post has no user. A missing looking-for value is sent as "2" and a
	 * missing has-house value as 1, and the reply comes back to handleResponse under request id
	 * 118.
	 */
	protected void sayHello() {
		if(sayHelloDynamic.getUser()!=null){
			showLoading(null);
			DynamicApi.sayHello(sayHelloDynamic.getUser().getUserNumber().longValue()+"",sayHelloDynamic.getUser().getLookingFor()==null?"2":sayHelloDynamic.getUser().getLookingFor().intValue()+"",sayHelloDynamic.getUser().getHasHouse()==null?1:sayHelloDynamic.getUser().getHasHouse().intValue())
			.send(getRequestListener(), 118, "obtain_sayHello_info");
		}
	}

	/**
	 * DynamicAdapter receives this handler in initAdapter; each case casts msg.obj (or reads the
	 * Bundle for 206) to the type it expects.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Intent intent;
			switch (msg.what) {
			case 201:
				// The target user number and two reset values are stored in Prefs before
				// OtherPersonActivity starts, so that screen reads its input from there rather
				// than from the Intent.
				Prefs.put("othersHome_userId", ((Dynamic) msg.obj).getUser().getUserNumber().longValue());
				Prefs.put("othersHome_next", false);
				Prefs.put("othersHome_page", 0);
				intent = new Intent(getActivity(), OtherPersonActivity.class);
				startActivity(intent);
				break;
			case 202:
				Dynamic dynamic = (Dynamic) msg.obj;
				// The like state and count change locally before the request: a post with 5 likes
				// that was not liked becomes liked with 6 and sends praise(id, 0); tapping again
				// restores 5 and sends praise(id, 1).
				if (dynamic.isLiked()) {
					dynamic.setLiked(false);
					dynamic.setLikeCount(dynamic.getLikeCount()-1);
				} else {
					dynamic.setLiked(true);
					dynamic.setLikeCount(dynamic.getLikeCount()+1);
				}
				if (dynamic.isLiked()) {
					DynamicApi.praise(dynamic.getDynamicId(), 0).send(getRequestListener(),113);
				} else {
					DynamicApi.praise(dynamic.getDynamicId(), 1).send(getRequestListener(),113);
				}
				adapter.notifyDataSetChanged();
				break;
			case 203:
				Dynamic backDynamic = (Dynamic) msg.obj;
				List<Dynamic> data = new ArrayList<Dynamic>();
				data.add(backDynamic);
				// The post is wrapped in a one-element list because the detail screen takes a
				// Serializable list under "dynamic"; this path starts it for result 2003, unlike
				// case 205.
				intent = new Intent(getActivity(), DynamicDetailActivity.class);
				intent.putExtra("dynamic", (Serializable) data);
				clickedDynamic = backDynamic;
				startActivityForResult(intent, 2003);
				break;
			case 205:
				Dynamic detailDynamic = (Dynamic) msg.obj;
				List<Dynamic> detailList = new ArrayList<Dynamic>();
				detailList.add(detailDynamic);
				intent = new Intent(getActivity(), DynamicDetailActivity.class);
				intent.putExtra("dynamic", (Serializable) detailList);
				startActivity(intent);
				break;
			case 204:
				// Commenting needs a signed-in user; otherwise the login screen opens in a new
				// task and nothing else happens.
				if(MyApplication.currentUser == null){
					ActivityJumper.startActivityLoginNewTask(getActivity(), getActivity().getClass());
					return;
				}
				currentDynamic = (Dynamic) msg.obj;
				// Users may always comment on their own posts, but commenting on anyone else's
				// requires VIP.
				if (currentDynamic.getUser().getUserNumber().longValue() != MyApplication.currentUser.getUserNumber()
						.longValue() && !MyApplication.isVip()) {
					showToast("评论目前仅开放给会员使用");
					return;
				}
				commentLayout.setVisibility(View.VISIBLE);
				commentInput.setHint("输入评论的内容");
				// The "-1" tag is what onClick checks to send a plain comment; case 206 sets "1"
				// so the same send button sends a reply.
				commentInput.setTag("-1");
				commentInput.requestFocus();
				showKeyboard();
				break;
			case 206:
				if(MyApplication.currentUser == null){
					ActivityJumper.startActivityLoginNewTask(getActivity(), getActivity().getClass());
					return;
				}
				// Unlike the other cases, the post and the comment being answered come from the
				// message Bundle, not from msg.obj.
				currentDynamic = (Dynamic) msg.getData().getSerializable("dynamic");
				replyComment = (DynamicComment) msg.getData().getSerializable("comment");
				commentLayout.setVisibility(View.VISIBLE);
				commentInput.setTag("1");
				commentInput.setHint("回复" + replyComment.getUserName() + ":");
				commentInput.requestFocus();
				showKeyboard();
				break;
			case 207:
				sayHelloDynamic = (Dynamic) msg.obj;
				sayHello();
				break;
			// Message 704 is posted back by ChatMessageHandler.sendMessage after a successful
			// greeting (response 118). It relies on sayHelloDynamic and greet set there.
			case 704:
				User sayHelloUser = sayHelloDynamic.getUser();
				if (sayHelloUser == null || greet == null) {
					return;
				}
				
				Integer nextStep = greet.getNextStep();

				// Existing contact info for the greeted user is updated in place; if there is
				// none, a new map is stored with "2" and "3" used where next step, looking-for or
				// salary are null.
				sessionParams = ChatMessageHandler.getContactInfo(sayHelloUser
						.getUserNumber().longValue()+"");
				if (sessionParams == null) {
					sessionParams = new ConcurrentHashMap<String, Object>();
					sessionParams.put("other_user_online", sayHelloUser.getSalary() == null ? "3" : sayHelloUser
							.getSalary() + "");
					sessionParams.put("contact_state", "0");
					sessionParams.put("next_step", nextStep == null ? "2" : nextStep
								+ "");
					sessionParams.put("is_active", true);
					sessionParams.put("other_user_sex", sayHelloUser.getLookingFor() == null ? "2" : sayHelloUser
							.getLookingFor() + "");
					ChatMessageHandler.saveContactInfo(sayHelloUser.getUserNumber().longValue()+"", sessionParams);
				} else {
					ChatMessageHandler.updateContactInfo(sayHelloUser.getUserNumber().longValue()+"", null, nextStep == null ? "2"
							: nextStep + "", true, sayHelloUser.getSalary() == null ? "3"
							: sayHelloUser.getSalary() + "",
							sayHelloUser.getLookingFor() == null ? "2" : sayHelloUser.getLookingFor() + "", null, null,
							null);
				}
				
	            ChatMessageHandler.setChatFlag(sayHelloUser.getUserNumber().longValue()+"", 1);
				
				// Asking for at most two messages is enough to learn whether the conversation
				// holds more than the one just sent.
				RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE,sayHelloUser.getUserNumber().longValue()+"", 2, new RongIMClient.ResultCallback<List<Message>>(){
					@Override
					public void onSuccess(List<Message> messages) {
						if (messages == null || messages.size() <= 1) {// 消息不超过一条时删除本地会话
							RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, sayHelloUser.getUserNumber().longValue()+"", null);
						}
					}

					@Override
					public void onError(RongIMClient.ErrorCode e) {
					}
					
				});
				break;
			}
		};
	};

	private void showKeyboard() {
		// The IME request runs 100 ms later on this fragment's handler, after the callers have
		// already called requestFocus on commentInput.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		}, 100);
	}

	public void hideKeyboard() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
			}
		}, 100);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view and its adapter are built once and kept across view recreation; later
		// calls reuse rootView without calling findViews again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.yh_dynamic_skin, container, false);
			findViews();
			initAdapter();
			bindListeners();
		}
		
		// A reused rootView may still be attached to the previous container, and it is detached
		// here so the framework can add it again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null){
			parent.removeView(rootView);
		}
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cached posts are shown at once, then the network list request follows; its page-1
		// response clears them and shows the fresh ones.
		if (firstLoad) {
			showLoading("load_dynamic");
			loadCachedHome();
			requestDynamics();
		}
	}

	private void loadCachedHome() {
		ObjectCache<Home> homeCache = new ObjectCache<Home>();
		// Reads the object that handleResponse saves under "newhome_all" after each successful
		// first page; nothing is shown when no cache exists or all cached posts are filtered out.
		Home home = homeCache.read("newhome_all");
		
		if(home != null){
			List<Dynamic> data = home.getDynamicData().getDynamics();
			removeInvalidDynamics(data);
			if (!data.isEmpty()) {
				showDynamics(data);
			}
		}
	}

	private void initAdapter() {
		dynamics = new ArrayList<Dynamic>();
		// The adapter holds the same list object that showDynamics appends to and onActivityResult
		// edits, so those changes reach it after notifyDataSetChanged.
		adapter = new DynamicAdapter(getActivity(), handler, dynamics);
		listView.setAdapter(adapter);
	}

	private void requestDynamics() {
		DynamicApi.getDynamicList(pageIndex, pageSize).send(getRequestListener(), 114);
	}

	private void bindListeners() {
		refreshLayout.setOnRefreshListener(this);
		listView.setOnTouchListener(this);
		listView.setOnScrollListener(this);
		sendButton.setOnClickListener(this);
	}

	private void findViews() {
		listView = (ListView) rootView.findViewById(R.id.yh_dynamic_skin_list);
		avatarView1 = (SimpleDraweeView) rootView.findViewById(R.id.yh_dynamic_skin_user_portrait1);
		avatarView2 = (SimpleDraweeView) rootView.findViewById(R.id.yh_dynamic_skin_user_portrait2);
		avatarView3 = (SimpleDraweeView) rootView.findViewById(R.id.yh_dynamic_skin_user_portrait3);
		numberText = (TextView) rootView.findViewById(R.id.yh_dynamic_skin_number);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.yh_dynamic_skin_srl);
		commentLayout = (LinearLayout) rootView.findViewById(R.id.yh_dynamic_skin_main_comment_ly);
		commentInput = (EditText) rootView.findViewById(R.id.yh_dynamic_skin_main_comment_et);
		sendButton = (Button) rootView.findViewById(R.id.yh_dynamic_skin_main_comment_send_btn);
	}

	private void updateCountText() {
		String text = getResources().getString(R.string.dynamic_number);
		Random random = new Random();
		// nextInt(300) gives 0 to 299, so the displayed number is random between 200 and 499 on
		// every successful list load.
		int count = 200 + random.nextInt(300);
		text = String.format(text, count);
		numberText.setText(text);
	}

	@Override
	public void onClick(View v) {
		String comment;
		switch (v.getId()) {
		case R.id.yh_dynamic_skin_main_comment_send_btn:
			comment = commentInput.getText().toString().trim();
			comment = normalizeComment(comment);
			// normalizeComment has already collapsed the text, so whitespace-only input ends up
			// empty here and is rejected.
			if (comment.equals("")) {
				showToast("评论不可为空");
				return;
			}

			if (commentInput.getTag().equals("-1")) {// 评论
				// The new entry is appended to currentDynamic at once; handleResponse 111 then
				// fills in its id or removes it, relying on it still being the last entry.
				DynamicApi.comment(currentDynamic.getDynamicId(), comment, null).send(getRequestListener(), 111);

				DynamicComment newComment = new DynamicComment();
				newComment.setContent(comment);
				// The local entry uses the current user's phone as the display name and user
				// number as id until the list is reloaded.
				newComment.setUserName(MyApplication.currentUser.getPhone());
				newComment.setUserId(MyApplication.currentUser.getUserNumber() + "");

				currentDynamic.getComments().add(newComment);
				currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
				adapter.notifyDataSetChanged();
				commentLayout.setVisibility(View.GONE);
				hideKeyboard();
				commentInput.setText("");
			} else {// 回复
				// A reply sends the replied-to comment's user id as the third argument, which a
				// plain comment leaves null.
				DynamicApi.comment(currentDynamic.getDynamicId(), comment, replyComment.getUserId()).send(getRequestListener(), 112);

				DynamicComment reply = new DynamicComment();
				reply.setType("1");
				reply.setContent(comment);
				reply.setUserName(MyApplication.currentUser.getPhone());
				reply.setUserId(MyApplication.currentUser.getUserNumber() + "");
				reply.setHeadImg(MyApplication.currentUser.getWechat());
				reply.setReplyToId(replyComment.getUserId());
				reply.setReplyToName(replyComment.getUserName());
				reply.setTime("刚刚");

				currentDynamic.getComments().add(reply);
				currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
				adapter.notifyDataSetChanged();

				commentLayout.setVisibility(View.GONE);
				hideKeyboard();
				commentInput.setText("");

			}
			break;
		}
	}

	protected String normalizeComment(String comment) {
		// Newlines become spaces and runs of spaces shrink to one: "a\n\nb" becomes "a  b" and
		// then "a b".
		comment = comment.replace('\n', ' ');
		comment = comment.replaceAll(" {2,}", " ");

		return comment;
	}

	@Override
	protected void refreshData() {
		// Does nothing before onCreateView has built the views, and nothing after the first list
		// response has arrived.
		if (rootView != null) {
			if (firstLoad) {
				showLoading("load_dynamic");
				requestDynamics();
			}
		}
	}

	@Override
	public void handleResponse(ApiResponse result, int reqId) {
		JSONObject resp = result.getJson();
		// Any response, whatever its id, stops the pull-to-refresh spinner.
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		switch (reqId) {
		case 111:
			if (resp.optInt("ret") == 0) {
				// Only fills the server id into the last comment when it has none yet, which is
				// the entry onClick just appended.
				if (currentDynamic.getComments().size() > 0
						&& currentDynamic.getComments().get(currentDynamic.getComments().size() - 1).getCommentId() == null) {
					currentDynamic.getComments().get(currentDynamic.getComments().size() - 1)
								.setCommentId(resp.optLong("comment_id"));
				}
				showToast("评论成功");
			} else {
				showToast(resp.optString("msg"));
				// Removes the last entry and lowers the count, undoing exactly what onClick added
				// for this comment.
				currentDynamic.getComments().remove(currentDynamic.getComments().size() - 1);
				currentDynamic.setCommentCount(currentDynamic.getCommentCount() - 1);
			}
			adapter.notifyDataSetChanged();
			break;
		case 112:
			if (resp.optInt("ret") == 0) {
				showToast("回复成功");
				if (currentDynamic.getComments().size() > 0
						&& currentDynamic.getComments().get(currentDynamic.getComments().size() - 1).getCommentId() == null) {
					currentDynamic.getComments().get(currentDynamic.getComments().size() - 1)
								.setCommentId(resp.optLong("comment_id"));
				}
			} else {
				showToast(resp.optString("msg"));
				// A failed reply takes back the entry and the count that onClick added, as a failed
				// comment (111) does.
				currentDynamic.getComments().remove(currentDynamic.getComments().size() - 1);
				currentDynamic.setCommentCount(currentDynamic.getCommentCount() - 1);
			}
			adapter.notifyDataSetChanged();
			break;
		case 114:
			dismissLoading();
			firstLoad = false;
			if (resp.optInt("ret") == 0) {
				Home homeData = ApiParser.parseHome(resp);
				List<Dynamic> data = homeData.getDynamicData().getDynamics();
				removeInvalidDynamics(data);
				
				// A first-page result replaces the whole list and becomes the new cache; later
				// pages are only appended.
				if (pageIndex == 1) {
					dynamics.clear();
					adapter.notifyDataSetChanged();
					ObjectCache.save("newhome_all", homeData);
				}
				
				if (!data.isEmpty()) {
					showDynamics(data);
					updateCountText();
				}
			}
			break;
		case 118:
			dismissLoading();
			if (resp.optInt("ret") == 0) {
				showToast("打招呼成功");
				greet = ApiParser.parseGreet(resp);
				// The greeting text is sent as a chat message and, through the handler, produces
				// message 704, which needs greet set just above.
				ChatMessageHandler.sendMessage(greet.getContent(), sayHelloDynamic.getUser().getUserNumber().longValue()+"",
							greet.getExtra(), handler, 704);
				Analytics.trackSayHello();
				// The greeted user's has-house value is set to 0 locally before the adapter is
				// redrawn.
				sayHelloDynamic.getUser().setHasHouse(0);
				adapter.notifyDataSetChanged();
			} else {
				showToast(resp.optString("msg"));
			}
			break;
		}
	}

	@Override
	public void onRequestError(int reqId) {
		super.onRequestError(reqId);
		// Only a failed list request on a later page is undone; a failed first page leaves
		// pageIndex at 1.
		if (reqId == 114 && pageIndex > 1) {
			pageIndex--;
		}
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
	}
	
	/**
	 * Keeps only posts whose distance type is 0 or 1, editing the given list in place through its
	 * iterator.
	 */
	private void removeInvalidDynamics(List<Dynamic> data){
		Iterator<Dynamic> iter = data.iterator();
		while (iter.hasNext()) {
			Dynamic dynamic = iter.next();
			if (dynamic.getDistanceType().intValue() != 0 && dynamic.getDistanceType().intValue() != 1) {
				iter.remove();
			}
		}
	}

	/**
	 * Avatars are taken from the first three entries of the whole list, not of the new page, and
	 * all three views are hidden first so fewer posts show fewer avatars.
	 */
	private void showDynamics(List<Dynamic> data) {
		dynamics.addAll(data);
		adapter.notifyDataSetChanged();
		avatarView1.setVisibility(View.GONE);
		avatarView2.setVisibility(View.GONE);
		avatarView3.setVisibility(View.GONE);
		if (!dynamics.isEmpty()) {
			// 故意贯穿：数量越多，显示的头像越多
			switch (data.size()) {
			// With three or more new posts, the code from here on also runs cases 2 and 1: for
			// two, avatarView2 shows entry 1 and avatarView3 entry 0 while avatarView1 stays
			// hidden.
			default:
				DraweeController controller3 = Fresco.newDraweeControllerBuilder().setImageRequest(
						ImageRequest.fromUri(dynamics.get(2).getUser().getWechat())).setOldController(avatarView1.getController()).build();
				avatarView1.setController(controller3);
				avatarView1.setVisibility(View.VISIBLE);
			case 2:
				DraweeController controller2 = Fresco.newDraweeControllerBuilder().setImageRequest(
						ImageRequest.fromUri(dynamics.get(1).getUser().getWechat())).setOldController(avatarView2.getController()).build();
				avatarView2.setController(controller2);
				avatarView2.setVisibility(View.VISIBLE);
			case 1:
				DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(
						ImageRequest.fromUri(dynamics.get(0).getUser().getWechat())).setOldController(avatarView3.getController()).build();
				avatarView3.setController(controller);
				avatarView3.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the response clear the current list before adding the fresh
		// posts.
		pageIndex = 1;
		requestDynamics();
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before the request. A failed load-more is rolled back in
		// onRequestError, so the next attempt asks for the same page.
		pageIndex++;
		requestDynamics();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the list closes an open comment bar and keyboard; returning false lets the list
		// still scroll and handle clicks.
		if (commentLayout.getVisibility() == View.VISIBLE) {
			commentLayout.setVisibility(View.GONE);
			hideKeyboard();
		}
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The playing row counts as visible from firstVisibleItem to firstVisibleItem +
		// visibleItemCount - 1: with 3 and 5 that is rows 3 to 7, so row 8 stops playback and
		// resets it.
		if (AudioPlayer.currentPlayer != null && adapter.getPlayingPosition() != -1) {
			int adapterPos = adapter.getPlayingPosition();
			if (adapterPos < firstVisibleItem || adapterPos > firstVisibleItem + visibleItemCount - 1) {
				AudioPlayer.currentPlayer.stop();
				adapter.getDynamic(adapterPos).setAutoPlay(false);
				adapter.resetVideoState();
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onStop() {
		// Clears a spinner left running when the fragment stops before its response arrives.
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		super.onStop();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Becoming visible again retries the first load when it has not yet finished.
		if(!hidden){
			refreshData();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2003:
				// The detail screen returns its possibly edited post as the first element of a
				// list under "backDynamic".
				List<Dynamic> backDynamics = (List<Dynamic>) data.getSerializableExtra("backDynamic");
				if (backDynamics != null && backDynamics.size() > 0) {
					Dynamic backDynamic = backDynamics.get(0);

					int index = -1;
					try {
						// The returned post takes the place of clickedDynamic; if that entry is no
						// longer in the list, indexOf gives -1, set throws, and the catch only
						// logs it.
						index = dynamics.indexOf(clickedDynamic);
						dynamics.set(index, backDynamic);
					} catch (Exception e) {
						AppLogger.error(TAG, e.toString());
					}
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}
}
