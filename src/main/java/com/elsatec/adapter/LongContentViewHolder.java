package com.elsatec.adapter;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Views of one long-content row. Either view may be hidden.
 */
class LongContentViewHolder {
    public TextView text;
    public SimpleDraweeView image;
}
