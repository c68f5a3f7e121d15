/*
 * One page of the dynamic detail pager. show builds the adapter's rows: a type 2 row for each
 * long-content section, then one type 3 row, then the comments. A tap on a comment posts to this
 * fragment's handler, which keeps the comment in target and either sends a delete (request 512) or
 * opens the reply box. The send button posts the reply (request 511). On a successful answer the
 * dynamic's comments and count are changed in place, the rows are rebuilt and the pager's handler
 * is told. Every request is tagged detail so that release can drop them.
 */
package com.elsatec.datelist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.base.BaseFragment;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.erotsy.cltdsso.R;
import com.elsatec.adapter.DynamicCommentAdapter;

import frame.http.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One page of the dynamic detail pager: the dynamic's long content, its likes and its comments
 * (DynamicCommentAdapter). Tapping another's comment replies to it (511), tapping one's own
 * deletes it (512); each change made is told to the pager's handler.
 */
public class DynamicDetailFragment extends BaseFragment implements View.OnClickListener {
	private Dynamic dynamic;
	private Handler pagerHandler;
	private int position;
	private String dynamicId;
	private DynamicCommentAdapter adapter;
	private View replyLayout;
	private EditText replyInput;
	// The comment replied to or being deleted, and the reply's text.
	private DynamicComment target;
	private String replyText;

	/**
	 * A no-argument constructor for the framework; it leaves dynamic and the handler null, while
	 * the activity builds its pages with the other constructor.
	 */
	public DynamicDetailFragment() {
	}

	public DynamicDetailFragment(Dynamic dynamic, Handler handler) {
		this.dynamic = dynamic;
		this.pagerHandler = handler;
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// target is kept for the answer: the reply reads its user, and the delete removes it.
			target = (DynamicComment) msg.obj;
			if (msg.what == 512) {
				DynamicApi.deleteComment(target.getCommentId()).send(getRequestListener(), 512, "detail");
			} else {
				replyLayout.setVisibility(View.VISIBLE);
				replyInput.setHint("回复" + target.getUserName() + ":");
				replyInput.requestFocus();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yh_dynamic_detail_fragment, container, false);
		adapter = new DynamicCommentAdapter(getActivity(), dynamic, handler, dynamic.getUser().getUserNumber());
		((ListView) view.findViewById(R.id.yh_dynamic_skin_list)).setAdapter(adapter);
		replyLayout = view.findViewById(R.id.yh_dynamic_skin_main_comment_ly);
		replyInput = (EditText) view.findViewById(R.id.yh_dynamic_skin_main_comment_et);
		view.findViewById(R.id.yh_dynamic_skin_main_comment_send_btn).setOnClickListener(this);
		show();
		return view;
	}

	/** Lists the long content, then the likes and comment count, then the comments. */
	private void show() {
		List<DynamicComment> items = new ArrayList<DynamicComment>();
		for (LongContentSection section : dynamic.getLongContent()) {
			// With two sections and three comments the list has six rows, with the type 3 row at
			// index 2.
			DynamicComment item = new DynamicComment();
			item.setType("2");
			item.setLongContent(section);
			items.add(item);
		}
		DynamicComment footer = new DynamicComment();
		footer.setType("3");
		items.add(footer);
		items.addAll(dynamic.getComments());
		adapter.setComments(items);
	}

	@Override
	public void onClick(View v) {
		replyText = replyInput.getText().toString().trim();
		// A blank or whitespace-only reply sends nothing and leaves the reply box open.
		if (replyText.length() > 0) {
			DynamicApi.comment(dynamic.getDynamicId(), replyText, target.getUserId()).send(getRequestListener(), 511, "detail");
			replyInput.setText("");
			replyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void handleResponse(ApiResponse response, int id) {
		JSONObject json = response.getJson();
		// Any ret other than 0 shows the server's msg and changes nothing.
		if (json.optInt("ret") != 0) {
			showToast(json.optString("msg"));
			return;
		}
		if (id == 511) {
			DynamicComment reply = new DynamicComment();
			// The reply is added locally with the id the server returned and the current user's
			// details, rather than by reloading the dynamic.
			reply.setCommentId(json.optLong("comment_id"));
			reply.setUserId("" + MyApplication.getCurrentUserId());
			reply.setUserName(MyApplication.currentUser.getPhone());
			reply.setHeadImg(MyApplication.currentUser.getWechat());
			reply.setContent(replyText);
			reply.setReplyToId(target.getUserId());
			reply.setReplyToName(target.getUserName());
			reply.setTime("刚刚");
			dynamic.getComments().add(reply);
			dynamic.setCommentCount(dynamic.getCommentCount() + 1);
		} else {
			dynamic.getComments().remove(target);
			dynamic.setCommentCount(dynamic.getCommentCount() - 1);
		}
		show();
		// Any message makes the activity set the changed dynamics as its result.
		pagerHandler.sendEmptyMessage(0);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	/** Drops the answers still due to this page. */
	public void release() {
		// Cancels the requests tagged detail, both deletes and replies.
		cancelRequest("detail");
	}
}
