/*
 * Holds the views of one comment row, looked up once when DynamicCommentAdapter inflates that row
 * and then kept as the row's tag for reuse.
 */
package com.elsatec.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class CommentViewHolder{

    // 左边布局
    public RelativeLayout leftLayout;
    // 全部布局
    public RelativeLayout allLayout;
    // Entity
    public LinearLayout entityLayout;
    // 头像
    public SimpleDraweeView portrait;
    // 名字
    public TextView nameText;
    // 时间
    public TextView timeText;
    // 内容
    public TextView contentText;

}
