/*
 * Feeds a ListView with dates and, mixed among them, theme pushes whose type is "400", using two
 * view types so a recycled row is only reused for its own kind. Taps are not handled here but
 * posted to the given Handler: a theme row sends what 34 with its theme; a date row sends 35 with
 * the date, its apply button 36 with the position, and its block button 10 with the position as
 * arg1 and the date. bindDate is static so the detail screen fills the same layout.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The nearby dates and the themes pushed among them (type "400"). It keeps its own copy of the
 * rows. Posts to the handler: 35 a row's date, 36 (position) apply, 10 (arg1 position, the date)
 * block, 34 a pushed theme.
 */
public class AppointmentAdapter extends BaseAdapter {
    private static final String THEME_PUSH = "400";

    private final Activity activity;
    private final Handler handler;
    /**
     * Replaced by a copy on each setData, so changes to the caller's list do not reach the rows
     * shown until setData is called again.
     */
    private List<AppointmentMessage> data = new ArrayList<>();

    public AppointmentAdapter(Activity activity, List<AppointmentMessage> data, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        setData(data);
    }

    public void setData(List<AppointmentMessage> data) {
        // The copy means remove below edits only the adapter's own list.
        this.data = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    /**
     * Removing shifts every later row up by one: after remove(2) the row that was at 3 is at 2,
     * and notifyDataSetChanged redraws with the new positions.
     */
    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AppointmentMessage getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change with setData and remove.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, 0 for a date and 1 for a theme push.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // equals is called on the constant, so an item with a null type counts as a date row.
        return THEME_PUSH.equals(getItem(position).getType()) ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AppointmentMessage item = getItem(position);
        // Theme rows use the platform two-line layout, unlike date rows, so convertView is reused
        // only within its view type.
        if (getItemViewType(position) == 1) {
            View row = convertView != null ? convertView
                    : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            ((TextView) row.findViewById(android.R.id.text1)).setText(item.getTheme().getName());
            ((TextView) row.findViewById(android.R.id.text2)).setText(item.getTheme().getDescription());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(34, item.getTheme()).sendToTarget();
                }
            });
            return row;
        }
        // Listeners are set again on every bind, so a recycled row never keeps the previous item's
        // listeners.
        View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.yh_date_item, parent, false);
        bindDate(row, item);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(35, item).sendToTarget();
            }
        });
        row.findViewById(R.id.date_item_reply_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The apply message carries only the position, boxed as obj, not the date.
                handler.obtainMessage(36, position).sendToTarget();
            }
        });
        row.findViewById(R.id.date_item_block_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike apply, block sends the position in arg1 and the date itself as obj.
                handler.obtainMessage(10, position, 0, item).sendToTarget();
            }
        });
        return row;
    }

    /** Shows the date in a row of layout yh_date_item (also the date detail's screen). */
    public static void bindDate(View row, AppointmentMessage item) {
        ((TextView) row.findViewById(R.id.date_item_name_tx)).setText(item.getIssuer().getPhone());
        ((TextView) row.findViewById(R.id.date_item_content_tx)).setText(item.getContent());
        ((TextView) row.findViewById(R.id.date_item_info_tx)).setText(item.getTime() + " · " + item.getAddress()
                + (item.getDeposit() != null && item.getDeposit() > 0 ? " · 押金" + item.getDeposit().intValue() + "元" : ""));
        ((TextView) row.findViewById(R.id.date_item_reply_btn)).setText(item.getReplyState() == 1 ? "已应约" : "应约");
    }
}
