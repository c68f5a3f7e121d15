/*
 * Drives the my-dates and publish-date screens against the replacement server. myDates builds
 * CreateDateListActivity, finds its list fragment, waits until the server's rows have arrived and
 * reads each date's message content. One test compares that list with an account's seeded dates.
 * The other publishes a date through CreateDateActivity, checks the record the server stored in
 * server.data, and then reads the list again.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.AppointmentRecord;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class CreateDateListActivityTest extends AppTestBase {

    /** What the dates on the my-dates screen are about, once count are listed. */
    private static List<String> myDates(int count) {
        Fragment page = Robolectric.buildActivity(CreateDateListActivity.class).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.my_dates_content);
        ListAdapter rows = ((ListView) page.getView().findViewById(R.id.date_lv)).getAdapter();
        // Row 0 is not a date and one more extra row follows the dates, so count dates make count
        // + 2 rows; for example, 4 dates give 6 rows. Waiting for that exact total also waits for
        // the load to finish.
        waitFor(() -> rows.getCount() == count + 2);
        List<String> contents = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            contents.add(((AppointmentRecord) rows.getItem(i)).getMessage().getContent());
        }
        return contents;
    }

    @Test
    public void myDatesListsWhatTheUserPublished() {
        login("13800000002");
        // The seeded account 13800000002 (logged in with password 123456) is expected to list
        // exactly these four dates, in this order.
        assertEquals(Arrays.asList("周末一起吃火锅", "逛街买衣服", "看话剧", "喝下午茶"), myDates(4));
    }

    @Test
    public void publishingADateAddsIt() throws Exception {
        login("13800000001");
        CreateDateActivity create = Robolectric.buildActivity(CreateDateActivity.class).setup().get();
        // Tapping the type field opens a dialog whose content holds a list as its first child;
        // tapping position 0 picks the first type, which the server records as date_type 1.
        create.findViewById(R.id.create_date_type_tx).performClick();
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ListView) picker.getChildAt(0)).performItemClick(null, 0, 0);
        ((EditText) create.findViewById(R.id.create_date_content_edt)).setText("一起去吃涮肉");
        ((EditText) create.findViewById(R.id.create_date_time_edt)).setText("周六 12:00");
        ((EditText) create.findViewById(R.id.create_date_address_edt)).setText("东来顺");
        create.findViewById(R.id.create_date_publish_btn).performClick();
        waitFor(create::isFinishing);

        // The new record is read from index 0 of the server's "dates" array, and its user_id is
        // the logged-in account's number, 10001.
        JSONObject date = server.data.getJSONArray("dates").getJSONObject(0);
        assertEquals(10001, date.getLong("user_id"));
        assertEquals(1, date.getInt("date_type"));
        // After publishing, the account lists two dates: the new one first, then the one it
        // already had.
        assertEquals(Arrays.asList("一起去吃涮肉", "一起去唱歌"), myDates(2));
    }
}
