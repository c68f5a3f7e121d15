/*
 * Shows another user's profile page, reading its target from Prefs keys written before launch, and
 * lets the viewer skip or greet a queue of nearby users. onCreate requests the profile (code 111)
 * and the photo strip (110), and handleResponse routes each reply by request code to showUser and
 * showPhotos. The like button posts message 201 to the handler, which sends a greeting (118). On
 * success, sendGreetMessage sends a private IM text, records contact state through
 * ChatMessageHandler and calls showNextUser. showNextUser pops the head of users and fetches
 * another page (100) when the queue empties, and onBackPressed hands the queue and page back to
 * the caller.
 */
package com.elsatec.activity;

import android.content.Intent;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.im.RongHelper;
import cn.pelderix.meetoftuhao.net.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.ApiParser;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.ChatMessageHandler;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.OrderLogger;

import com.erotsy.cltdsso.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elsatec.util.PressButton;
import com.elsatec.util.SkinManager;

import frame.analytics.Analytics;
import frame.base.bean.PageList;
import frame.listener.ThrottledClickListener;
import frame.http.model.ApiResponse;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 别人的首页
 *
 */
public class OtherPersonActivity extends BaseActivity implements View.OnClickListener {
	// 用户id
	private Long userId;
	/**
	 * Scrolled back to the top each time showNextUser switches to another profile.
	 */
	private ScrollView scrollView;
	// 顶部的back
	private ImageView topImage;
	// 头像
	private SimpleDraweeView portrait;
	// 昵称
	private TextView nick;
	// 性别、年龄、爱情状态的背景
	private View sexAgeBack;
	// 年龄、爱情状态
	private TextView sexAge;
	// 职业
	private TextView job;
	// 地址
	private TextView location;
	// 心情
	private TextView signature;
	// 照片列表中的第一张照片
	private SimpleDraweeView photo1;
	// 照片列表中的第二张照片
	private SimpleDraweeView photo2;
	// 照片列表中的第三张照片
	private SimpleDraweeView photo3;
	/**
	 * Holds the three photo views. It is hidden when the photo reply has no pictures, and tapping
	 * it opens PhotoActivity for the current userId.
	 */
	private LinearLayout photoLayout;
	// id号
	private TextView idText;
	// 情感状态
	private TextView affectiveState;
	// 身高体重
	private TextView heightWeight;
	// 爱好
	private TextView hobbies;
	// 类型
	private TextView type;
	/**
	 * Greeting parsed from a successful request-118 reply; its content, extra and next step feed
	 * the IM message.
	 */
	private Greet greet;
	/**
	 * Read from the Prefs key othersHome_next, which defaults to true; it decides whether the
	 * dislike and like buttons appear at all.
	 */
	private boolean showActionButtons;
	
	/**
	 * Photos from the latest request-110 reply; showPhotos displays at most the first three.
	 */
	private List<Pic> pics;
	/**
	 * Profile currently on screen. Its age field is used as a greeted flag: 0 lets the like button
	 * send a greeting, and 1 means the user was already greeted.
	 */
	private User user;
	/**
	 * Queue of nearby users, with index 0 being the one on screen. It stays null until
	 * showNextUser first runs, so onBackPressed returns a result only after browsing has started.
	 */
	private List<User> users;
	
	private PressButton dislikeButton;
	private PressButton likeButton;
	
	private SkinManager skinManager = SkinManager.getInstance();
	
	// 已经向服务器请求数据的页号，从0开始。
	private int page = 0;
	
	/**
	 * Main-thread handler. The like button posts 201, which checks the network and the greeted
	 * flag before any request is made.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			  // A greeting is sent only when the network is up and the shown user's flag is 0. A
			  // user who was already greeted is skipped to the next one instead.
			  case 201:// 喜欢：打招呼
				  // 我是不是打过招呼
					if (NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {//网络已连接
						if(user != null && user.getAge() == 0) {
							OrderLogger.logGreet();
							sendGreet(user);
						} else {
							showToast("已打过招呼");
							showNextUser();
						}
					} else {
						showToast("请求服务器出错，请检查网络连接");
					}
					break;
				case 202:// 打招呼成功
					showToast("打招呼成功");
					user.setAge(1);
					showNextUser();
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user, the launch is handed to ActivityJumper and this instance
		// closes; the rest of onCreate relies on currentUser being non-null.
		if (MyApplication.currentUser == null) {
			ActivityJumper.startActivityIfLoggedIn(getActivity(), OtherPersonActivity.class);
			finish();
		} else {
			// The target id, the button flag and the starting page come through Prefs rather than
			// the Intent, so a caller must write these keys before starting this activity.
			userId = Prefs.getLong("othersHome_userId");
			showActionButtons = Prefs.getBoolean("othersHome_next", true);
			page = Prefs.getInt("othersHome_page");
			// Opening one's own id closes the page at once.
			if (userId != null && MyApplication.currentUser.getUserNumber().longValue() == userId.longValue()) {
				this.finish();
			} else {
				setContentView(R.layout.yh_other_person_skin_yk);
				bindViews();
				bindClickListeners();
				// The profile and photo requests are sent back to back, and whichever reply
				// arrives first calls showUser, which skips drawing while user is still null.
				loadHome(userId);
				loadPhotos(userId);
				Analytics.logOthersHomeView();
			}
		}
	}
	/**
	 * Sends the target id and its getLookingFor value as strings to sayHello. The reply returns to
	 * handleResponse as request 118.
	 */
	protected void sendGreet(User user) {
		if (user != null) {
			showLoading(null);
			DynamicApi
					.sayHello("" + user.getUserNumber().longValue(),
							"" + user.getLookingFor().intValue(), 1).send(this, 118, "obtain_sayHello_info");
		}
	}
	
	/**
	 * Always requests page 0 of the user's photos; the reply is request 110.
	 */
	private void loadPhotos(Long userId) {
		DynamicApi.requestPhotos(userId, 0).send(this, 110, "videoAndPhoto");
	}
	
	/**
	 * The reply is request 111, and the loading indicator shown here is dismissed at the top of
	 * handleResponse.
	 */
	private void loadHome(Long userId) {
		showLoading(null);
		DynamicApi.requestOthersHome(userId).send(this, 111, "others_home_" + userId);
	}
	
	/**
	 * Asks for the opposite of the current user's getLookingFor value: 0 requests 1, 1 requests 0,
	 * and anything else, including no logged-in user, requests 2. The stored page is sent, and the
	 * reply is request 100.
	 */
	private void loadMoreUsers() {
		Integer sex = null;
		Integer ownSex = MyApplication.currentUser == null ? 2 : MyApplication.currentUser.getLookingFor().intValue();
		if (ownSex != null && ownSex == 0) {
			sex = 1;
		} else if (ownSex != null && ownSex == 1) {
			sex = 0;
		} else {
			sex = 2;
		}
		DynamicApi.getNearbyUsers(page, sex, 0, 1).send(this, 100);
	}
	
	/**
	 * The back image is the only view without a ThrottledClickListener wrapper, and the like
	 * button is the only one given the explicit 1500 argument.
	 */
	private void bindClickListeners() {
		topImage.setOnClickListener(this);
		photoLayout.setOnClickListener(new ThrottledClickListener(this));
		dislikeButton.setOnClickListener(new ThrottledClickListener(this));
		likeButton.setOnClickListener(new ThrottledClickListener(this, 1500));
	}
	
	private void bindViews() {
		scrollView = (ScrollView) findViewById(R.id.yh_skin_main_sv);
		topImage = (ImageView) findViewById(R.id.yh_dynamic_skin_main_top_iv);
		portrait = (SimpleDraweeView) findViewById(R.id.home_user_info_item_portrait);
		nick = (TextView) findViewById(R.id.home_user_info_item_nick);
		sexAgeBack = findViewById(R.id.home_user_info_item_sex_age_back);
		sexAge = (TextView) findViewById(R.id.home_user_info_item_sex_age);
		job = (TextView) findViewById(R.id.home_user_info_item_job);
		location = (TextView) findViewById(R.id.home_user_info_item_location);
		signature = (TextView) findViewById(R.id.home_user_info_item_signature);
		photo1 = (SimpleDraweeView) findViewById(R.id.home_user_info_item_photo1);
		photo2 = (SimpleDraweeView) findViewById(R.id.home_user_info_item_photo2);
		photo3 = (SimpleDraweeView) findViewById(R.id.home_user_info_item_photo3);
		photoLayout = (LinearLayout) findViewById(R.id.home_user_info_item_photo_ll);
		idText = (TextView) findViewById(R.id.home_user_info_item_id);
		affectiveState = (TextView) findViewById(R.id.home_user_info_item_affective_state);
		heightWeight = (TextView) findViewById(R.id.home_user_info_item_height_weight);
		hobbies = (TextView) findViewById(R.id.home_user_info_item_hobbies_interests);
		type = (TextView) findViewById(R.id.home_user_info_item_type);
		dislikeButton = (PressButton) findViewById(R.id.yh_dynamic_main_dislike);
		likeButton = (PressButton) findViewById(R.id.yh_dynamic_main_like);
		
		if (showActionButtons) { // 显示操作按钮
			dislikeButton.setVisibility(View.VISIBLE);
			likeButton.setVisibility(View.VISIBLE);
		} else {
			dislikeButton.setVisibility(View.GONE);
			likeButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_dynamic_skin_main_top_iv: // 顶部back键
			onBackPressed();
			break;
		case R.id.yh_dynamic_main_dislike: // 不喜欢
			showNextUser();
			break;
		case R.id.yh_dynamic_main_like: // 喜欢
			handler.sendEmptyMessage(201);
			break;
		case R.id.home_user_info_item_photo_ll: // 查看用户的照片
			// PhotoActivity reads its target user from this Prefs key.
			Prefs.put("videoAndPhoto_userId", userId.longValue());
			jump(PhotoActivity.class);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// The remaining users and the next page go back to the caller through setResult. The cast
		// holds because users is only ever created as an ArrayList in showNextUser.
		if (users != null) {
			Intent data = new Intent();
			data.putParcelableArrayListExtra("users", (ArrayList<User>) users);
			data.putExtra("page", page);
			setResult(RESULT_OK, data);
		}
		super.onBackPressed();
	}
	
	/**
	 * Drops the current head of the queue and shows the next user by requesting its photos, whose
	 * reply then calls showUser. If the queue is or becomes empty, it fetches another page
	 * instead. For example, with [A, B], A is removed and B is shown; with [A] alone, A is removed
	 * and request 100 is sent.
	 */
	private void showNextUser() {
		scrollView.scrollTo(0, 0);
		if (users == null) {
			users = new ArrayList<User>();
		}
		if (users.isEmpty()) {
			loadMoreUsers();
		} else {
			users.remove(0);
			if (users.isEmpty()) {
				loadMoreUsers();
			} else {
				user = users.get(0);
				userId = users.get(0).getUserNumber();
				loadPhotos(userId);
			}
		}
	}
	
	@Override
	public void handleResponse(ApiResponse response, int requestCode) {
		super.handleResponse(response, requestCode);
		dismissLoading();
		// Each case checks ret, where 0 means success; any other value toasts the server's msg.
		JSONObject json = response.getJson();
		switch (requestCode) {
		case 100:
			if (json.optInt("ret") == 0) {
				// On a non-empty page, the first user becomes current, its photos are requested,
				// and page advances to the server's nextPage string parsed as an int.
				PageList<User> pageList = ApiParser.parseUserPage(json);
				if (pageList == null || pageList.getList() == null || pageList.getList().size() <= 0) {
					showToast("暂无更多数据");
				} else {
					// users is non-null here because request 100 is only sent from showNextUser,
					// which creates the list first.
					users.addAll(pageList.getList());
					loadPhotos(users.get(0).getUserNumber());
					user = users.get(0);
					userId = user.getUserNumber();
					page = Integer.parseInt(pageList.getNextPage());
				}
			} else {
				showToast(json.optString("msg"));
			}
			break;
		case 110:
			if (json.optInt("ret") == 0) {
				pics = ApiParser.parsePics(json);
				// A user without photos hides the photo strip.
				if (pics == null || pics.isEmpty()) {
					photoLayout.setVisibility(View.GONE);
				} else {
					photoLayout.setVisibility(View.VISIBLE);
					showPhotos();
				}
				// showUser redraws whatever user now holds, so after showNextUser this reply is
				// what puts the new user's details on screen.
				showUser();
			} else {
				showToast(json.optString("msg"));
			}
			break;
		case 111:
			if (json.optInt("ret") == 0) {
				PersonalHome personalHome = ApiParser.parsePersonalHome(json);
				user = personalHome.getUser();
				// Sets the greeted flag from hasHouse: null or 0 marks the user as already greeted
				// (age 1), and any other value allows a greeting (age 0).
				if (user.getHasHouse() == null || user.getHasHouse().intValue() == 0) {
					user.setAge(1);
				} else {
					user.setAge(0);
				}
				// When both the viewer and the target have getLookingFor 1, access is refused and
				// the page closes.
				if(MyApplication.currentUser.getLookingFor().intValue() == 1 && user.getLookingFor().intValue() == 1) {
					showToast("你无权查看对方空间");
					finish();
				} else {
					// 设置用户信息
					RongHelper.refreshUserInfo(new UserInfo("" + userId, user.getPhone(), Uri.parse(user.getWechat())));
					JSONObject auditObject = json.optJSONObject("user");
					if (auditObject != null) {
						personalHome.setHeadImgAudit(auditObject.optInt("headimg_audit"));
						personalHome.setPersonalDataAudit(auditObject.optInt("personaldata_audit"));
					}
					showUser();
				}
			} else {
				showToast(response.getJson().optString("msg"));
			}
			break;
		case 118:
			dismissLoading();
			if (response.getJson().optInt("ret") == 0) {
				showToast("打招呼成功");

				// After a successful greeting, the user is marked greeted and the parsed Greet is
				// sent as an IM message; the queue advances only once that send succeeds.
				skinManager.refresh();
				user.setAge(1);
				greet = ApiParser.parseGreet(response.getJson());
				sendGreetMessage(greet, user);
				Analytics.trackSayHello();
			} else {
				showToast(response.getJson().optString("msg"));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends only while the IM client reports CONNECTED. Otherwise it toasts, and the queue does
	 * not advance.
	 */
	protected void sendGreetMessage(Greet greet, final User user) {
		final Integer nextStep = greet.getNextStep();
		TextMessage textMessage = TextMessage.obtain(greet.getContent());
		textMessage.setExtra(greet.getExtra());

		if (RongIM.getInstance()
				.getCurrentConnectionStatus()
				.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {// 连接
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
					"" + user.getUserNumber().longValue(), textMessage, null, null,
					new RongIMClient.SendMessageCallback() {
						@Override
						public void onSuccess(Integer messageId) {
							// On first contact, saves a new contact record whose fields fall back
							// to strings when values are null: online from salary ("3"), next_step
							// ("2") and sex from lookingFor ("2"). An existing record is updated
							// with the same values instead.
							if (ChatMessageHandler.getContactInfo(""
									+ user.getUserNumber()
											.longValue()) == null) {// 判断会话是否存在
								// 不存在
								ConcurrentHashMap contactInfo = new ConcurrentHashMap();
								contactInfo.put(
										"other_user_online",
										user.getSalary() == null ? "3" : ""
												+ user.getSalary()
														.intValue());
								contactInfo.put("contact_state", "0");
								contactInfo.put("next_step",
										nextStep == null ? "2" : ""
												+ nextStep.intValue());
								contactInfo.put("is_active", true);
								contactInfo.put(
										"other_user_sex",
										user.getLookingFor() == null ? "2"
												: user.getLookingFor()
														.intValue() + "");
								ChatMessageHandler
										.saveContactInfo(""
												+ user.getUserNumber()
														.longValue(),
												contactInfo);
							} else {
								ChatMessageHandler
										.updateContactInfo(""
												+ user.getUserNumber()
														.longValue(),
												null,
												nextStep == null ? "2" : ""
														+ nextStep.intValue(),
												true,
												user.getSalary() == null ? "3"
														: ""
																+ user.getSalary()
																		.intValue(),
												user.getLookingFor() == null ? "2"
														: user.getLookingFor()
																.intValue()
																+ "", null,
												null, null);
							}
							// 在我聊过的好友记录中增加记录
							ChatMessageHandler.setChatFlag(""
									+ user.getUserNumber().longValue(), 1);
							// Fetches the two latest messages of the conversation. If it holds at
							// most one, the conversation is removed on the UI thread, so a
							// greeting alone leaves no entry.
							RongIM.getInstance().getLatestMessages(
									Conversation.ConversationType.PRIVATE,
									user.getUserNumber().longValue() + "", 2,
									new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
										@Override
										public void onError(RongIMClient.ErrorCode errorCode) {

										}
										
										@Override
										public void onSuccess(
												final List<io.rong.imlib.model.Message> messages) {
											if (messages == null
													|| messages.size() <= 1) {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														RongIM.getInstance()
																.removeConversation(
																		Conversation.ConversationType.PRIVATE,
																		user.getUserNumber()
																				.longValue()
																				+ "",
																		null);
													}
												});
											}

										}
									});
							// Advances to the next user right after the send succeeds, without
							// waiting for the message lookup above.
							showNextUser();
						}
						
						@Override
						public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
						}
					}, null);
		} else {
			showToast("请检查网络");
		}
	}
	
	// 显示照片，最多三张
	private void showPhotos() {
		// All three slots are hidden first so that a user with fewer photos does not keep the
		// previous user's images visible; the loop then fills only indexes 0 to 2.
		photo1.setVisibility(View.GONE);
		photo2.setVisibility(View.GONE);
		photo3.setVisibility(View.GONE);

		for (int i = 0; i < pics.size(); i++) {
			switch (i) {
			case 0:
				photo1.setImageURI(pics.get(i).getUrl());
				photo1.setVisibility(View.VISIBLE);
				break;
			case 1:
				photo2.setImageURI(pics.get(i).getUrl());
				photo2.setVisibility(View.VISIBLE);
				break;
			case 2:
				photo3.setImageURI(pics.get(i).getUrl());
				photo3.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Does nothing while user is null. The sex drawables take level 0 for getLookingFor 0 and
	 * level 1 for any other value.
	 */
	private void showUser() {
		if (user != null) {
			// 头像
			portrait.setImageURI(user.getCompany());
			// 昵称
			nick.setText(user.getPhone());
			// 性别
			LevelListDrawable drawable = (LevelListDrawable) sexAgeBack.getBackground();
			LevelListDrawable textDrawable = (LevelListDrawable) sexAge.getCompoundDrawables()[0];
			if (user.getLookingFor().intValue() == 0) {
				drawable.setLevel(0);
				textDrawable.setLevel(0);
			} else {
				drawable.setLevel(1);
				textDrawable.setLevel(1);
			}
			// 年龄、爱情状态
			sexAge.setText(user.getHousing() + "");
			// 职业
			job.setText(user.getJob());
			// 地址
			location.setText(user.getCity());
			// 心情
			signature.setText(user.getSignature());
			// id
			idText.setText("ID：" + user.getUserNumber());
			// 情感状态
			String affectiveStateLabel = "情感状态：";
			// Body types 1 to 5 each append a status label; any other value leaves only the
			// prefix.
			switch (user.getBodyType()) {
			case 1:
				affectiveStateLabel += "单身";
				break;
			case 2:
				affectiveStateLabel += "恋爱";
				break;
			case 3:
				affectiveStateLabel += "已婚";
				break;
			case 4:
				affectiveStateLabel += "离异";
				break;
			case 5:
				affectiveStateLabel += "保密";
				break;
			}
			affectiveState.setText(affectiveStateLabel);
			// 身高、体重
			String heightWeightString = "";
			if (user.getHeight() != null) {// 不为空
				heightWeightString += ("身高" + user.getHeight() + "cm ");
			}
			if (user.getWeight() != null) {// 不为空
				heightWeightString += (" 体重" + user.getWeight() + "kg");
			}
			heightWeight.setText("身高体重：" + heightWeightString);
			// 爱好
			hobbies.setText("兴趣爱好：" + user.getHobby());
			// 类别
			type.setText("类型：" + MyApplication.userTypes[user.getTemperament().intValue()]);
		}
	}
}
