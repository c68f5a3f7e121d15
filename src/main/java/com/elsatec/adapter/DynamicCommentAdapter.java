/*
 * Feeds a ListView that shows one dynamic's comment list as three kinds of rows, chosen by each
 * DynamicComment's type string. These are plain comments, long-content sections of text and/or an
 * image, and a footer with like and comment counts. getItemViewType maps the type string to a row
 * kind, and getView inflates or reuses the matching holder before binding the comment. Comment
 * rows hide text from viewers who are not involved. Taps on comment rows are forwarded as messages
 * to the shared Handler, and taps on another user's portrait open OtherPersonActivity. The footer
 * is bound from the adapter's Dynamic rather than from the comment at that position.
 */
package com.elsatec.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserLinkSpan;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicImageAdapter;
import cn.pelderix.meetoftuhao.utils.ActivityStackUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import com.erotsy.cltdsso.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.elsatec.activity.OtherPersonActivity;

import frame.util.Prefs;

import java.util.ArrayList;
import java.util.List;

public class DynamicCommentAdapter extends BaseAdapter {

    /**
     * These values double as ListView view types, so they must stay within 0 to getViewTypeCount()
     * - 1.
     */
    private final int TYPE_COMMENT = 0;
    private final int TYPE_LONG_CONTENT = 1;
    private final int TYPE_FOOTER = 2;
    private final int TYPE_HEADER = 3;// not returned by getItemViewType

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type "1" maps to a comment, "2" to long content and "3" to the footer. Any other value,
     * including null, falls back to a plain comment row.
     */
    @Override
    public int getItemViewType(int position) {
        DynamicComment comment = comments.get(position);
        if ("1".equals(comment.getType())){
            return TYPE_COMMENT;
        } else if ("2".equals(comment.getType())){
            return TYPE_LONG_CONTENT;
        } else if ("3".equals(comment.getType())){
            return TYPE_FOOTER;
        }
        return TYPE_COMMENT;
    }

    /**
     * This must cover every value getItemViewType can return, which is 0 to 2; otherwise ListView
     * recycling breaks.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    private LayoutInflater inflater;
    private Context context;
    /**
     * Both getView and the click listeners read this list. Replace it through setComments so the
     * list view is notified.
     */
    public List<DynamicComment> comments;
    public Dynamic dynamic;
    /**
     * Receives the tap messages from comment rows. When it is null, those taps do nothing.
     */
    public Handler handler;
    /**
     * The dynamic owner's user number, where a null uid becomes 0. It takes part in deciding
     * whether a comment's text may be shown.
     */
    private long ownerId;

    public DynamicCommentAdapter(Context context, Dynamic dynamic, Handler handler,Long uid) {
        this.handler = handler;
        this.context = context;
        this.dynamic = dynamic;
        this.comments = dynamic.getComments();
        this.ownerId = uid == null ? 0:uid;

        inflater = LayoutInflater.from(context);
        // The display width for long-content images: the screen width minus scaleValue(24).
        contentWidth = MyApplication.screen.width - MyApplication.screen.scaleValue(24);
    }

    private int contentWidth;

    /**
     * Treats null as length 0, so the visibility checks below need no separate null tests.
     */
    private int textLength(String s){
        return s == null? 0:s.length();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // ListView only passes back a convertView built for the same view type, so casting its tag
        // per type below is sound.
        int type = getItemViewType(position);
        CommentViewHolder holder = null;
        LongContentViewHolder longHolder = null;
        FooterViewHolder footerHolder = null;
        if (convertView == null){
            switch (type){
                case TYPE_COMMENT:
                {
                    convertView = inflater.inflate(R.layout.yh_dynamic_detail_comment_item, parent, false);
                    holder = new CommentViewHolder();
                    holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_detail_comment_left_rl);
                    holder.allLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_detail_comment_all_rl);
                    holder.entityLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_detail_comment_entity_ll);
                    holder.nameText = (TextView) convertView.findViewById(R.id.dynamic_detail_comment_name_tx);
                    holder.nameText.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.timeText = (TextView) convertView.findViewById(R.id.dynamic_detail_comment_time_tx);
                    holder.contentText = (TextView) convertView.findViewById(R.id.dynamic_detail_comment_content_tx);
                    holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.portrait = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_detail_comment_head_img);
                    convertView.setTag(holder);
                }
                    break;
                case TYPE_LONG_CONTENT:
                    convertView = inflater.inflate(R.layout.yh_dynamic_detail_longcontent_item, parent, false);
                    longHolder = new LongContentViewHolder();
                    longHolder.text = (TextView) convertView.findViewById(R.id.longcontent_tv);
                    longHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.longcontent_img);
                    convertView.setTag(longHolder);
                    break;
                case TYPE_FOOTER:
                    convertView = inflater.inflate(R.layout.yh_dynamic_detail_head_bottom, parent, false);
                    footerHolder = new FooterViewHolder();
                    footerHolder.zanContainer = (LinearLayout) convertView.findViewById(R.id.dynamic_item_zan00_ly);
                    footerHolder.zanCountText = (TextView) convertView.findViewById(R.id.dynamic_item_zan_tx);
                    footerHolder.zanRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_item_zan_rl);
                    footerHolder.zanLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_item_zan_ly);
                    footerHolder.zanGrid = (MyGridView) convertView.findViewById(R.id.dynamic_item_zan_gv);
                    footerHolder.pingLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_item_ping_ly);
                    footerHolder.commentCountText = (TextView) convertView.findViewById(R.id.dynamic_item_comment_tx);
                    footerHolder.ping1Layout = (LinearLayout) convertView.findViewById(R.id.dynamic_item_ping1_ly);
                    convertView.setTag(footerHolder);
                    break;
            }
        } else {
            switch (type){
                case TYPE_COMMENT:
                    holder = (CommentViewHolder) convertView.getTag();break;
                case TYPE_LONG_CONTENT:
                    longHolder = (LongContentViewHolder) convertView.getTag();break;
                case TYPE_FOOTER:
                    footerHolder = (FooterViewHolder) convertView.getTag();break;
            }
        }
        // The comment is fetched after the holder setup, once for all three bind branches.
        DynamicComment comment = comments.get(position);
        //bind
        switch (type){
            case TYPE_LONG_CONTENT:
            {
                // A null section leaves the recycled row's previous text and image untouched.
                LongContentSection section = comment.getLongContent();
                if (section != null){
                    // Text and image are shown or hidden independently, so a section may have
                    // either one or both.
                    if (textLength(section.getText()) > 0){
                        longHolder.text.setVisibility(View.VISIBLE);
                        longHolder.text.setText(section.getText());
                        ((LinearLayout.LayoutParams) longHolder.text.getLayoutParams()).bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.ddlc_text_to_img);
                    } else
                        longHolder.text.setVisibility(View.GONE);
                    if (textLength(section.getImage()) > 0){

                        longHolder.image.setVisibility(View.VISIBLE);
                        // Clearing the drawable first keeps a recycled row from showing the
                        // previous image while the new one loads.
                        longHolder.image.setImageBitmap(null);

                        int originWidth = section.getWidth();
                        int originHeight = section.getHeight();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) longHolder.image.getLayoutParams();
                        params.width = contentWidth;
                        // Keeps the source aspect ratio at the fixed width. For example, width
                        // 1000 with an 800x600 source gives height 750. A missing size (0) shows
                        // the image square.
                        params.height = originWidth > 0 && originHeight > 0 ? contentWidth * originHeight / originWidth : contentWidth;
                        // The decode is requested at half the displayed size in each dimension to
                        // reduce the memory used.
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ActivityStackUtils.buildImageUrl(section.getImage()))).setResizeOptions(new ResizeOptions(contentWidth / 2, params.height / 2)).build();
                        DraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setImageRequest(request)
                                .setOldController(longHolder.image.getController())
                                .build();

                        longHolder.image.setController(controller);
                        // Looks one row ahead. When the next row is also long content with an
                        // image but no text, the smaller image-to-image gap is used; otherwise the
                        // text-to-image gap applies.
                        if (comments.size() > position + 1 && "2".equals(comments.get(position+1).getType()) && comments.get(position+1).getLongContent() != null && textLength(comments.get(position+1).getLongContent().getText()) == 0 && textLength(comments.get(position+1).getLongContent().getImage()) > 0)
                            params.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.ddlc_img_to_img);//图与图之间距离
                        else
                            params.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.ddlc_text_to_img);
                        longHolder.image.setLayoutParams(params);
                    } else {
                        longHolder.image.setVisibility(View.GONE);
                    }
                }
            }
            break;
            case TYPE_FOOTER:
            {
                // The footer ignores the comment at this position and always shows the dynamic's
                // own likes and comment count.
                bindLikes(footerHolder, dynamic.getLikeUsers(), dynamic.getLikeCount(), dynamic.getDynamicId());
                bindCommentCount(footerHolder, dynamic.getCommentCount());
            }
            break;
            case TYPE_COMMENT:
            {
                holder.timeText.setText(comment.getTime());

                // The name's length bounds the link span set on the name text.
                int end = comment.getUserName().length();
                String content = comment.getContent() == null?"":comment.getContent();
                // The comment text is replaced with a fixed placeholder unless a user is logged in
                // and that user is the dynamic's owner, the commenter or the reply target. Because
                // && binds tighter than ||, having no logged-in user always hides the text.
                if (MyApplication.currentUser == null || MyApplication.currentUser.getUserNumber().longValue() != ownerId
                        && !TextUtils.equals(""+MyApplication.currentUser.getUserNumber().longValue(), comment.getUserId())
                        && !TextUtils.equals(""+MyApplication.currentUser.getUserNumber().longValue(), comment.getReplyToId())){
                    content = "对Ta说了悄悄话";
                }
                // Makes the commenter's name clickable through UserLinkSpan, which works because
                // LinkMovementMethod was set on nameText.
                SpannableString spannable = new SpannableString(
                        comment.getUserName());
                UserLinkSpan span = new UserLinkSpan(context, comment.getUserId(), comment.getUserName());
                spannable.setSpan(span, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.nameText.setText(spannable);
                // A reply-to id of "-1" means the comment is not a reply, so the content is shown
                // as-is.
                if ("-1".equals(comment.getReplyToId())){
                    holder.contentText.setText(content);
                } else {
                    // The reply prefix "回复" is two characters long, so the target's name spans
                    // from index 2 to length + 2. For example, the name "Li" gives the span [2,
                    // 4), and the prefix [0, 2) gets the accent colour.
                    end = comment.getReplyToName().length()+2;
                    spannable = new SpannableString("回复" + comment.getReplyToName() + "：" + content);
                    spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.default_checkbox2)), 0, 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span = new UserLinkSpan(context, comment.getReplyToId(), comment.getReplyToName());
                    spannable.setSpan(span, 2, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.contentText.setText(spannable);
                }
                // Captured so that the text listener below can report the whole row's measured
                // height rather than just the text view's.
                final View itemView = convertView;
                // Both this listener and the row's listener re-read comments.get(position) at tap
                // time, so they act on the list as it is then, not as it was at bind time.
                holder.contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long time = System.currentTimeMillis();
                        // Ignores the tap when UserLinkSpan.lastClickTime is within 500 ms of now,
                        // in either direction, since the difference is taken as an absolute value.
                        if (Math.abs(UserLinkSpan.lastClickTime - time) < 500) return;
                        if (handler != null){
                            // Taps on the viewer's own comment send message 512, but only when the
                            // comment has an id. Taps on anyone else's comment send 511 with
                            // position + 1, the row height and the comment.
                            if (comments.get(position).getUserId().equals(""+MyApplication.getCurrentUserId())) {
                                //自己的评论
                                if (comments.get(position).getCommentId() != null){
                                    handler.obtainMessage(512, comments.get(position)).sendToTarget();

                                }
                            } else {
                                handler.obtainMessage(511, position + 1, itemView.getMeasuredHeight(), comments.get(position)).sendToTarget();
                            }
                        }
                    }
                });
                // The same tap logic as the content text, but here the height is taken from the
                // clicked row itself.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long time = System.currentTimeMillis();
                        if (Math.abs(UserLinkSpan.lastClickTime - time) < 500) return;
                        if (handler != null) {
                            if (comments.get(position).getUserId().equals(""+MyApplication.getCurrentUserId())) {
                                //自己的评论
                                if (comments.get(position).getCommentId() != null){
                                    handler.obtainMessage(512, comments.get(position)).sendToTarget();
                                }
                            } else {
                                handler.obtainMessage(511, position + 1, v.getMeasuredHeight(), comments.get(position)).sendToTarget();
                            }
                        }
                    }
                });
                //头像
                holder.portrait.setImageURI(Uri.parse(ActivityStackUtils.buildImageUrl(comment.getHeadImg())));
                holder.portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Opens the profile screen only for other users. Tapping your own
                        // portrait, or tapping while logged out, does nothing.
                        if (MyApplication.currentUser != null && !("" + comments.get(position).getUserId()).equals("" + MyApplication.currentUser.getUserNumber().longValue())) {
                            // The target is passed through Prefs, not through the intent.
                            // Long.parseLong throws if the user id is not numeric.
                            Prefs.put("othersHome_userId", Long.parseLong(comments.get(position).getUserId()));
                            Prefs.put("othersHome_next", false);
                            intent.setClass(context, OtherPersonActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
            }
            break;
        }

        return convertView;
    }


    /**
     * The count label is always set, even when there are no like users to show.
     */
    private void bindLikes(FooterViewHolder holder, ArrayList<User> likeUsers, int count, Long dynamicId){
        holder.zanCountText.setText(count+"次点赞  ");
        // A null or empty like list hides both like layouts, whatever the count says.
        if (likeUsers == null || likeUsers.size() == 0){
            holder.zanRelativeLayout.setVisibility(View.GONE);
            holder.zanContainer.setVisibility(View.GONE);
        } else {
            holder.zanRelativeLayout.setVisibility(View.VISIBLE);
            holder.zanContainer.setVisibility(View.VISIBLE);
            // A new grid adapter is created on every bind, using the current like users.
            DynamicImageAdapter adapter = new DynamicImageAdapter(context, likeUsers);
            holder.zanGrid.setAdapter(adapter);
        }
    }

    private void bindCommentCount(FooterViewHolder holder, int count){
        holder.commentCountText.setText(count+"条评论  ");
        // A count of zero hides both comment layouts; any other value shows them.
        if (count == 0){
            holder.ping1Layout.setVisibility(View.GONE);
            holder.pingLayout.setVisibility(View.GONE);
        } else {
            holder.ping1Layout.setVisibility(View.VISIBLE);
            holder.pingLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Swapping the list and then notifying makes getCount and getItemViewType read the new list on
     * the next layout pass.
     */
    public void setComments(List<DynamicComment> comments){
        this.comments = comments;
        notifyDataSetChanged();
    }
}
