/*
 * Shows a three-column photo grid for the user id stored under the Prefs key videoAndPhoto_userId.
 * Pages are loaded with request 111 and appended each time the swipe layout's load-more fires.
 * Tapping a photo opens PhotoDetailActivity with the whole list and the tapped position. When the
 * viewer owns the photos, a long press asks for confirmation and sends delete request 112; on
 * success the picture is dropped from the list and RESULT_OK is set.
 */
package com.elsatec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.user.activity.PhotoDetailActivity;
import cn.pelderix.meetoftuhao.parser.ApiParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.erotsy.cltdsso.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elsatec.util.IRecyclerView;
import com.elsatec.util.swipe.SwipeRefreshLayout;

import frame.http.model.ApiResponse;
import frame.util.AppLogger;
import frame.util.Prefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	private Long userId;
	private SwipeRefreshLayout refreshLayout;
	private IRecyclerView recyclerView;
	private PhotoAdapter adapter;
	private ImageView topImage;
	private boolean isSelf = false;// 判断是否是本人
	/**
	 * Picture whose deletion was confirmed; it is removed from pics when request 112 succeeds.
	 */
	private Pic selectedPic;
	
	/**
	 * Accumulates every loaded page, and the adapter reads positions directly from it.
	 */
	private List<Pic> pics = new ArrayList<Pic>();
	/**
	 * Next page to request, starting at 0; each successful load sets it to the server's pic_page
	 * plus one.
	 */
	private int pageIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_info_photo_wall);

		userId = Prefs.getLong("videoAndPhoto_userId");
		// Compares the boxed ids with equals, so a null userId leaves isSelf false.
		if (MyApplication.currentUser.getUserNumber().equals(userId))
			isSelf = true;

		initViews();
		bindListeners();
		loadPics();
	}
	
	private void bindListeners() {
		refreshLayout.setOnRefreshListener(this);
		topImage.setOnClickListener(this);
	}
	
	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.yh_dynamic_skin_photo_wall_content);
		recyclerView = (IRecyclerView) findViewById(R.id.yh_dynamic_skin_photo_wall);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new IRecyclerView.GridSpacingItemDecoration(3, MyApplication.screen.scaleValue(6), true));
		adapter = new PhotoAdapter();
		recyclerView.setAdapter(adapter);
		topImage = (ImageView) findViewById(R.id.yh_dynamic_skin_main_top_iv);
		// The swipe layout stays disabled until a reply says more pages exist.
		refreshLayout.setEnabled(false);
	}
	
	private void loadPics() {
		showLoading("videoAndPhoto");
		DynamicApi.requestPhotos(userId, pageIndex).send(this, 111, "videoAndPhoto");
	}

	@Override
	public void handleResponse(ApiResponse resp, int requestCode) {
		dismissLoading();
		JSONObject json = resp.getJson();
		AppLogger.log("json", json.toString());
		int ret = json.optInt("ret");
		switch (requestCode) {
		case 111:
			onPicsLoaded(json);
			// The refresh spinner is stopped for both successful and failed replies;
			// onRequestError does the same for failed requests.
			if (refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(false);
			}
			break;
		case 112:
			if (ret == 0) {
				showToast("删除成功");
				setResult(RESULT_OK);
				// Removes the Pic saved when the deletion was confirmed, and RESULT_OK tells the
				// caller that the photo set changed.
				pics.remove(selectedPic);
				adapter.notifyDataSetChanged();
			} else {
				showToast(resp.getJson().optString("msg"));
			}
			break;
		default:
			break;
		}
	}
	
	private void onPicsLoaded(JSONObject json) {
		if (json.optInt("ret") == 0) {
			List<Pic> list = ApiParser.parsePics(json);
			// A reply with pic_page 0, for example, sets pageIndex to 1, so the next load asks for
			// page 1.
			pageIndex = json.optInt("pic_page") + 1;
			pics.addAll(list);
			adapter.notifyDataSetChanged();
			// Loading more stays enabled only while pic_has_next is true, and a missing key counts
			// as false.
			if (json.optBoolean("pic_has_next",false)) {
				refreshLayout.setEnabled(true);
			} else {
				refreshLayout.setEnabled(false);
			}
		} else {
			showToast(json.optString("msg"));
		}
	}
	
	@Override
	public void onRequestError(int resultCode) {
		super.onRequestError(resultCode);
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onRefresh() {}

	@Override
	public void onLoadMore() {
		loadPics();
	}
	
	@Override
	public void onClick(View v) {
		// topImage is the only view registered with this listener, so any click means back.
		onBackPressed();
	}
	
	class PhotoViewHolder extends RecyclerView.ViewHolder {
		private SimpleDraweeView photo;

		public PhotoViewHolder(View itemView) {
			super(itemView);
			this.photo = (SimpleDraweeView) itemView.findViewById(R.id.photo);
		}
	}

	/**
	 * RecyclerView的数据适配器
	 *
	 */
	class PhotoAdapter extends RecyclerView.Adapter {
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return inflateHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindHolder((PhotoViewHolder) holder, position);
		}

		public PhotoViewHolder inflateHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_photo_wall, parent, false);
			return new PhotoViewHolder(v);
		}

		/**
		 * setOldController hands the recycled view's controller to Fresco for reuse. The position
		 * captured here is the one the click and long-click listeners use. Because isSelf never
		 * changes after onCreate, recycled views get long-click handlers consistently.
		 */
		public void bindHolder(PhotoViewHolder holder, final int position) {
			// 设置数据
			AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
					.setUri(pics.get(position).getUrl()).setOldController(holder.photo.getController()).build();
			holder.photo.setController(controller);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
					// The detail page receives the whole list and the tapped index, and isMe is
					// always false, whatever isSelf is.
					intent.putExtra("listphoto", (Serializable) pics);
					intent.putExtra("p", position);
					intent.putExtra("isMe", false);
					startActivity(intent);
				}
			});
			// 删除图片
			if (isSelf) {
				holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						confirmDelete(pics.get(position));
						return true;
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			return pics.size();
		}
	}
	
	/**
	 * Marks the picture selected and builds the id lists for the delete API: ids holds this
	 * picture's id, and baseIds stays empty. The request is sent only from the dialog's confirm
	 * button, while the other button just dismisses the dialog.
	 */
	private void confirmDelete(final Pic pic) {
		// 删除指定原图
		final List<String> ids = new ArrayList<String>();
		final List<String> baseIds = new ArrayList<String>();
		pic.setSelected(true);
		ids.add(String.valueOf(pic.getId()));

		final ConfirmDialog dialog = new ConfirmDialog(getActivity(), R.style.Dialog);
		dialog.messageText.setText("确定要删除这张照片吗？");
		dialog.leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPic = pic;
				showLoading("deleteUserPhoto");
				DynamicApi.deletePhotos(baseIds, ids).send(PhotoActivity.this, 112, "deleteUserPhoto");

				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
