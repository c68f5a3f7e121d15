package com.elsatec.adapter;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * bindLikes fills the zan views and bindCommentCount fills the ping views.
 */
class FooterViewHolder {

    public LinearLayout zanContainer;
    public LinearLayout zanLayout;
    public LinearLayout pingLayout;
    public LinearLayout ping1Layout;

    public TextView zanCountText;
    public RelativeLayout zanRelativeLayout;
    public TextView commentCountText;

    public GridView zanGrid;
}
