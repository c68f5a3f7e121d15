/*
 * Switches a content area between two PagedDateFragment lists, type 0 for dates the user published
 * and type 1 for those the user applied to. Each fragment is built with this activity as its
 * AdapterListener, and getView draws each record's date as a two-line row: the content, then time
 * and address.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.AppointmentRecord;
import cn.pelderix.meetoftuhao.module.date.list.PagedDateFragment;

import frame.base.AdapterListener;

/** My dates: those I published (type 0) and those I applied for (type 1), each paged by PagedDateFragment. */
public class CreateDateListActivity extends BaseActivity implements AdapterListener<AppointmentRecord> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_date_list);
        // Type 0 is shown first; each tab tap builds a new fragment, so a tab's list state is not
        // kept across switches.
        showDates(0);
        findViewById(R.id.my_dates_created_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDates(0);
            }
        });
        findViewById(R.id.my_dates_replied_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDates(1);
            }
        });
    }

    private void showDates(int type) {
        // replace drops whatever fragment the container held, so only one list is present at a
        // time; tapping the tab already shown still swaps in a new instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.my_dates_content, new PagedDateFragment(this, type)).commit();
    }

    @Override
    public View getView(AppointmentRecord record, int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one and inflates the platform two-line
        // layout only otherwise.
        View row = convertView != null ? convertView
                : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        AppointmentMessage date = record.getMessage();
        ((TextView) row.findViewById(android.R.id.text1)).setText(date.getContent());
        ((TextView) row.findViewById(android.R.id.text2)).setText(date.getTime() + " · " + date.getAddress());
        return row;
    }
}
