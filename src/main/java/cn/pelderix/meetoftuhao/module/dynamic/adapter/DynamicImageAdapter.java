/*
 * Supplies one square avatar view per user for a grid. Each image is loaded from a URL built from
 * the user's wechat value, and the side length scales with the screen. The adapter keeps the
 * caller's list itself, not a copy, so changes to that list appear once the grid is told to
 * redraw.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.ActivityStackUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/** The avatars of the users who liked a dynamic, for its likers grid. */
public class DynamicImageAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<User> users;

    public DynamicImageAdapter(Context context, ArrayList<User> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on the grid recycling only views that this adapter made.
        SimpleDraweeView avatar = convertView != null ? (SimpleDraweeView) convertView : new SimpleDraweeView(context);
        // 36 is passed through the screen's scaleValue, so the avatar keeps the same look across
        // screen sizes.
        int size = MyApplication.screen.scaleValue(36);
        // AbsListView.LayoutParams matches a grid parent, and the params are set on every bind.
        avatar.setLayoutParams(new AbsListView.LayoutParams(size, size));
        avatar.setImageURI(Uri.parse(ActivityStackUtils.buildImageUrl(users.get(position).getWechat())));
        return avatar;
    }
}
