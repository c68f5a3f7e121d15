package cn.pelderix.meetoftuhao.module.date.activity;

import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.AppointmentRecord;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        assertEquals(Arrays.asList("周末一起吃火锅", "逛街买衣服", "看话剧", "喝下午茶"), myDates(4));
    }
}
