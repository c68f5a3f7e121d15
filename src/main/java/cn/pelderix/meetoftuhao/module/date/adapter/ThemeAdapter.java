/*
 * Backs a list of date themes with two-line rows, the name above the description. Taps are
 * reported through the given Handler instead of an item-click listener, so the screen that owns
 * the Handler decides what a chosen theme does. The adapter reads only its own copy of the themes,
 * so changes to the caller's list show up only after setData is called again.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.bean.DateTheme;

import java.util.ArrayList;
import java.util.List;

/** The date themes; a tapped theme is posted to the handler as message 666. */
public class ThemeAdapter extends BaseAdapter {
    private final Activity activity;
    private final Handler handler;
    private List<DateTheme> data = new ArrayList<>();

    public ThemeAdapter(Activity activity, List<DateTheme> data, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        setData(data);
    }

    public void setData(List<DateTheme> data) {
        // Copies the list, so later edits to the caller's list can't change rows behind the
        // adapter's back; a null list throws here.
        this.data = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DateTheme getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move with the rows after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DateTheme theme = getItem(position);
        // Reuse is safe because every row comes from simple_list_item_2 and has the same text1 and
        // text2 views.
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(theme.getName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(theme.getDescription());
        // The listener is set again on each bind, so a recycled row posts the theme now at its
        // position and not the one it was first made for.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(666, theme).sendToTarget();
            }
        });
        return row;
    }
}
