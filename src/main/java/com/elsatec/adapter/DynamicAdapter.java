/*
 * Builds each row of a list of Dynamic posts and sends every user action on a row to the Handler
 * given to the constructor, as a Message whose what code names the action and whose obj (or
 * Bundle) carries the post. getView fills a recycled row through its ViewHolder: the portrait,
 * name, view count, theme text, photo, location, like state and count, up to three comments, and
 * the greeting button. Video rows (type 0) share state across rows. The play button marks one post
 * autoPlay and refreshes the list, and the next getView for that row starts an AudioPlayer.
 * playingPosition stops that row from being started again, and resetVideoState clears it when
 * playback completes.
 */
package com.elsatec.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.ActivityStackUtils;
import cn.pelderix.meetoftuhao.utils.AudioPlayer;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.erotsy.cltdsso.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import frame.listener.ThrottledClickListener;

import java.util.List;

/**
 * Message codes sent to the handler: 201 portrait, 202 like, 203 photo, 204 comment icon, 205 more
 * comments, 206 a single comment (data in a Bundle), 207 greeting.
 */
public class DynamicAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter reads and updates this list in place; the play button changes the autoPlay flag
     * on every element.
     */
    private List<Dynamic> dynamics;
    private Handler handler;
    //正在播放的video
    private int playingPosition = -1;

    @Override
    public Object getItem(int position) {
        // Delegates to getDynamic, so the list must be non-null and the position in range.
        return getDynamic(position);
    }

    public DynamicAdapter(Context context, Handler handler, List<Dynamic> dynamics) {
        this.context = context;
        this.dynamics = dynamics;
        this.handler = handler;
    }

    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return dynamics == null ? 0 : dynamics.size();
    }

    public Dynamic getDynamic(int i) {
        return dynamics.get(i);
    }

    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated and its views looked up only once; a recycled row gets its holder back
        // from the view tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic, null);
            holder.portrait = (SimpleDraweeView) convertView.findViewById(R.id.yh_dynamic_skin_user_portrait);
            holder.userName = (TextView) convertView.findViewById(R.id.yh_dynamic_skin_user_name);
            holder.browseNumber = (TextView) convertView.findViewById(R.id.yh_dynamic_skin_browse_number);
            holder.theme = (TextView) convertView.findViewById(R.id.yh_dynamic_skin_theme);
            holder.photo = (SimpleDraweeView) convertView.findViewById(R.id.yh_dynamic_skin_dynamic_photo);
            holder.videoLayout = (FrameLayout) convertView.findViewById(R.id.yh_dynamic_skin_dynamic_video_layout);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                // The video view is created in code and added to fill the frame layout, so each
                // inflated row owns one TextureVideoView that is reused whenever the row is
                // recycled.
                holder.videoView = new TextureVideoView(context);
                holder.videoLayout.addView(holder.videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            holder.videoPlayButton = (Button) convertView.findViewById(R.id.yh_dynamic_skin_dynamic_videoplay_btn);
            holder.videoProgress = (ProgressBar) convertView.findViewById(R.id.yh_dynamic_skin_dynamic_video_pb);
            holder.videoText = (TextView) convertView.findViewById(R.id.yh_dynamic_skin_dynamic_video_tx);
            holder.userLocation = (TextView) convertView.findViewById(R.id.yh_dynamic_skin_user_location);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.yh_dynamic_skin_like);
            holder.commentIcon = (ImageView) convertView.findViewById(R.id.yh_dynamic_skin_comment);
            holder.likeNumber = (TextView) convertView.findViewById(R.id.yh_dynamic_skin_like_number);
            holder.commentLayouts = (LinearLayout) convertView.findViewById(R.id.yh_dynamic_skin_comment_layouts);
            holder.comment1 = (TextView) convertView.findViewById(R.id.yh_dynamic_skin_comment1);
            holder.comment2 = (TextView) convertView.findViewById(R.id.yh_dynamic_skin_comment2);
            holder.comment3 = (TextView) convertView.findViewById(R.id.yh_dynamic_skin_comment3);
            holder.commentMore = (TextView) convertView.findViewById(R.id.yh_dynamic_skin_comment_more);
            holder.dateInterest = (TextView) convertView.findViewById(R.id.yh_date_interest_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may still show video controls from an earlier post, so all of them are
        // hidden first and only the type 0 branch shows them again.
        holder.videoLayout.setVisibility(View.GONE);
        holder.videoPlayButton.setVisibility(View.GONE);
        holder.videoProgress.setVisibility(View.GONE);
        holder.videoText.setVisibility(View.GONE);

        final Dynamic item = getDynamic(position);
        final User user = item.getUser();

        // The portrait URL is built by ActivityStackUtils.buildImageUrl from the user's getWechat
        // value.
        String url=ActivityStackUtils.buildImageUrl(user.getWechat());

        // Passing the holder's old controller lets Fresco reuse it for the recycled view instead
        // of building a fresh one for every bind.
        DraweeController portraitController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequest.fromUri(Uri.parse(url))
                ).setOldController(holder.portrait.getController()).build();

        holder.portrait.setController(portraitController);

        holder.portrait.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                handler.obtainMessage(201, item).sendToTarget();
            }
        });
        holder.userName.setText(user.getPhone());
        // The count gets a fixed suffix, e.g. 12 becomes "12人看过".
        holder.browseNumber.setText(item.getViewCount() + "人看过");
        String theme = item.getThemeTemplate();
        if (TextUtils.isEmpty(theme)) {
            // INVISIBLE rather than GONE keeps the theme line's space in the layout when there is
            // no template.
            holder.theme.setVisibility(View.INVISIBLE);
        } else {
            holder.theme.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getThemeValue())) {
                theme = theme.replace("@REPLACE_CONTENT@", item.getThemeValue());
                holder.theme.setText(theme);
            } else {
                holder.theme.setText(theme);
            }
        }

        // photoUrl is preferred, and imageUrl is the fallback when photoUrl is null or empty.
        String imageUrl = TextUtils.isEmpty(item.getPhotoUrl()) ? item.getImageUrl() : item.getPhotoUrl();

        url=ActivityStackUtils.buildImageUrl(imageUrl);

        DraweeController photoController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequest.fromUri(Uri.parse(url))
                ).setOldController(holder.photo.getController()).build();

        holder.photo.setController(photoController);

        holder.photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                handler.obtainMessage(203, item).sendToTarget();
            }
        });
        // Only type 0 (video) has a case; other types keep the video views hidden by the reset
        // above.
        switch (item.getType()) {
            case 0:
                //显示视频还是视频封面
                if (item.autoPlay) {
                    //播放视频
                    holder.videoLayout.setVisibility(View.VISIBLE);
                    holder.videoPlayButton.setVisibility(View.GONE);
                    // getView runs again for the same row on every refresh and scroll, so the
                    // position check starts the player only once per row. For example, after
                    // clicking play at position 4, the refresh sets playingPosition from -1 to 4
                    // and plays; later binds of row 4 skip this block.
                    if (item.autoPlay && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && playingPosition != position) {
                        playingPosition = position;
                        // The second argument is the video URL followed by the position and
                        // "video", e.g. "v.mp4" at position 3 gives "v.mp43video".
                        AudioPlayer audioPlayer = new AudioPlayer(item.getVideoUrl(),
                                item.getVideoUrl() + position + "video");
                        audioPlayer.play(holder.videoText, holder.videoView, holder.videoProgress);
                    }
                } else {
                    holder.videoLayout.setVisibility(View.GONE);
                    holder.videoPlayButton.setVisibility(View.VISIBLE);
                    // Clicking play does not start the video directly. It marks the autoPlay flags
                    // and refreshes the list, and the refresh runs the branch above.
                    holder.videoPlayButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String androidVersion = Build.VERSION.RELEASE;
                            int apiVersion = Build.VERSION.SDK_INT;
                            //播放视频
                            if (apiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                //播放视频
                                if (MyApplication.currentUser == null) {
                                    // A visitor who is not logged in is sent to the login screen,
                                    // and the context's class is passed along.
                                    ActivityJumper.startActivityLoginNewTask(context, context.getClass());
                                } else {
                                    //播放视频
                                    for (Dynamic d : dynamics) {
                                        if (d.equals(item)) {
                                            d.setAutoPlay(true);
                                        } else {
                                            d.setAutoPlay(false);
                                        }
                                    }
                                    notifyDataSetChanged();
                                }
                            } else {
                                // Devices below API 14 get a dialog showing their Android release
                                // instead of playback.
                                AlertDialog msgDialog = new AlertDialog.Builder(context).setTitle(null)
                                        .setMessage("您的安卓系统是" +
                                                androidVersion + "，4.0版以下不支持部分视频功能的使用。")
                                        .setPositiveButton("确定", null).create();
                                msgDialog.show();
                            }
                        }
                    });
                }
                // When the video finishes, the post loses its autoPlay flag and the shared play
                // state is cleared. The refresh then shows the play button again for that row.
                holder.videoView.setListener(new TextureVideoView.Listener() {

                    @Override
                    public void onPrepared() {
                    }

                    @Override
                    public void onCompleted() {
                        item.setAutoPlay(false);
                        resetVideoState();
                        notifyDataSetChanged();
                    }
                });
                break;
        }

        String city = user.getCity();
        String province = user.getProvince();

        // When both city and province are the literal "附近", the app's current location replaces
        // them.
        if (TextUtils.equals(city, "附近") && TextUtils.equals(province, "附近")) {
            city = MyApplication.getLocationCity();
            province = MyApplication.getCurrentProvince();
        }

        // If either part is missing after the substitution, the location is left blank rather than
        // half-built.
        if (city == null || province == null) {
            holder.userLocation.setText("");
        } else {
            holder.userLocation.setText(ActivityStackUtils.buildLocationText(province, city));
        }
        //点赞
        holder.likeIcon.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handler.obtainMessage(202, item).sendToTarget();
            }
        }, 1000));

        //如果已经赞过
        if (item.isLiked()) {
            holder.likeIcon.setImageResource(R.drawable.icon_like_little_checked);
        } else {
            holder.likeIcon.setImageResource(R.drawable.icon_like_little);
        }
        //评论
        holder.commentIcon.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handler.obtainMessage(204, item).sendToTarget();
            }
        }));
        //显示赞的个数
        int likeCount = item.getLikeCount();
        // A count of zero or less hides the label; otherwise the count is formatted with the
        // zan_number string resource.
        if (likeCount > 0) {
            holder.likeNumber.setVisibility(View.VISIBLE);
            String zanFormat = context.getResources().getString(R.string.zan_number);
            holder.likeNumber.setText(String.format(zanFormat, likeCount));
        } else {
            holder.likeNumber.setVisibility(View.GONE);
        }

        //显示评论
        List<DynamicComment> comments = item.getComments();
        if (comments == null || comments.isEmpty()) {
            holder.commentLayouts.setVisibility(View.GONE);
        } else {
            holder.commentLayouts.setVisibility(View.VISIBLE);
            // The "more" link appears at three or more comments, so it also shows when there are
            // exactly three.
            if (comments.size() >= 3) {
                holder.commentMore.setVisibility(View.VISIBLE);
                holder.commentMore.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        handler.obtainMessage(205, item).sendToTarget();
                    }
                });
            } else {
                holder.commentMore.setVisibility(View.GONE);
            }
            // All three comment slots are hidden first, so a recycled row with fewer comments does
            // not keep older text visible.
            holder.comment1.setVisibility(View.GONE);
            holder.comment2.setVisibility(View.GONE);
            holder.comment3.setVisibility(View.GONE);
            commentLoop:
            for (int i = 0; i < comments.size(); i++) {
                final DynamicComment comment = comments.get(i);

                String content = comment.getContent();
                //当前登录用户不是动态主人，不是评论发送人，也不是评论接受人的话，显示“对ta说了悄悄话”
                if (MyApplication.currentUser == null || MyApplication.currentUser.getUserNumber().longValue() != item.getUser().getUserNumber().longValue()
                        && !TextUtils.equals(MyApplication.currentUser.getUserNumber().longValue() + "", comment.getUserId())
                        && !TextUtils.equals(MyApplication.currentUser.getUserNumber().longValue() + "", comment.getReplyToId())) {
                    content = "对ta说了悄悄话";
                }
                SpannableString text = null;
                // A replyToId of "-1" marks a top-level comment: the text is "name      content"
                // with only the name colored.
                if ("-1".equals(comment.getReplyToId())) {
                    int start1 = 0;
                    int end1 = start1 + comment.getUserName().length();
                    text = new SpannableString(comment.getUserName() + "      " + content);
                    text.setSpan(new ForegroundColorSpan(Color.parseColor("#41d0f9")), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    int start1 = 0;
                    int end1 = start1 + comment.getUserName().length();
                    // "回复" is two characters, so the reply target starts two past the commenter's
                    // name. For example, "Ann" gives end1=3 and start2=5, and a reply to "Bo"
                    // gives end2=7.
                    int start2 = end1 + 2;
                    int end2 = start2 + comment.getReplyToName().length();

                    ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#41d0f9"));
                    ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#41d0f9"));

                    text = new SpannableString(comment.getUserName() + "回复" + comment.getReplyToName() + "      " + content);

                    text.setSpan(span1, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setSpan(span2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Unlike the other actions, this one sends both the post and the comment, put into
                // a Bundle under the keys "dynamic" and "comment" instead of in msg.obj.
                OnClickListener listener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Message msg = handler.obtainMessage(206);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dynamic", item);
                        bundle.putSerializable("comment", comment);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                };
                // The comment's index picks a fixed slot; indexes past 2 are never reached because
                // the loop ends after the third.
                switch (i) {
                    case 0:
                        holder.comment1.setText(text);
                        holder.comment1.setVisibility(View.VISIBLE);
                        holder.comment1.setOnClickListener(listener);
                        break;
                    case 1:
                        holder.comment2.setText(text);
                        holder.comment2.setVisibility(View.VISIBLE);
                        holder.comment2.setOnClickListener(listener);
                        break;
                    case 2:
                        holder.comment3.setText(text);
                        holder.comment3.setVisibility(View.VISIBLE);
                        holder.comment3.setOnClickListener(listener);
                        // at most three comments are shown
                        break commentLoop;
                }
            }

        }

        // A getHasHouse value of 0 shows the greeting as done and disables the button. A null
        // value or any other value shows it as available and sends code 207 on click.
        if(user.getHasHouse()!=null&&user.getHasHouse()==0){
            holder.dateInterest.setText("已打招呼");
            holder.dateInterest.setEnabled(false);
        }else{
            holder.dateInterest.setText("打招呼");
            holder.dateInterest.setEnabled(true);
            holder.dateInterest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(207, item).sendToTarget();
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the looked-up child views of one row so getView does not search the layout again on
     * each bind.
     */
    private class ViewHolder {
        private TextureVideoView videoView;
        // 人物头像
        private SimpleDraweeView portrait;
        // 人物姓名
        private TextView userName;
        // 浏览次数
        private TextView browseNumber;
        // 话题
        private TextView theme;
        // 人物照片
        private SimpleDraweeView photo;
        //分布框
        private FrameLayout videoLayout;
        //播放按钮
        private Button videoPlayButton;
        //视频加载进度
        private ProgressBar videoProgress;
        //视频提示文字
        private TextView videoText;
        //地理位置
        private TextView userLocation;
        //点赞
        private ImageView likeIcon;
        //评论
        private ImageView commentIcon;
        //点赞数
        private TextView likeNumber;
        //评论展示框
        private LinearLayout commentLayouts;
        private TextView comment1;
        private TextView comment2;
        private TextView comment3;
        private TextView commentMore;
        //打招呼
        private TextView dateInterest;
    }

    /**
     * Clears both the adapter's playing position and the static AudioPlayer.currentPlayer, so the
     * next autoPlay bind of any row, including the same one, starts a new player.
     */
    public void resetVideoState() {
        playingPosition = -1;
        AudioPlayer.currentPlayer = null;
    }

    /**
     * Returns -1 when no video row has been started since the last reset.
     */
    public int getPlayingPosition() {
        return playingPosition;
    }
}
