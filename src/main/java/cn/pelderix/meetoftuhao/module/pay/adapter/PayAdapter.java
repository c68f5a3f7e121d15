package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.pay.model.PayItem;

import java.util.List;

/**
 * The pay ways: one row each, with icon, name and description. Group type 0 pays at a tap,
 * group type 1 would open the form of its child tag (bank or recharge card, which send their
 * order through the handler); those ways are the youyuan build's only, so this one has no forms.
 * While an order is being placed the rows are not clickable.
 */
public class PayAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<PayItem> items;
    private boolean clickable;

    public PayAdapter(Context context, List<PayItem> items, Handler handler) {
        this.context = context;
        this.items = items;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return items.get(groupPosition).groupType - 1;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_pay_item, parent, false);
        }
        PayItem item = items.get(groupPosition);
        ((ImageView) convertView.findViewById(R.id.yh_pay_item_icon_iv)).setImageResource(item.icon);
        ((TextView) convertView.findViewById(R.id.yh_pay_item_title_tx)).setText(item.title);
        TextView descText = (TextView) convertView.findViewById(R.id.yh_pay_item_desc_tx);
        descText.setText(item.desc);
        descText.setVisibility(item.desc == null ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
