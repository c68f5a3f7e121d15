/*
 * Extends the single theme screen with a second request, DATES, for the dates published at the
 * theme, and shows each as one line: the issuer's getPhone value, a colon, then the content.
 * Responses with any other id go to the parent, which fills in the name and description.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.parser.ApiParser;
import cn.pelderix.meetoftuhao.api.DynamicApi;

import frame.http.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/** A theme (extra theme_id) with the dates published at it. */
public class DateThemeDetailActivity extends SingleThemeActivity {
    /**
     * Kept apart from the parent's request id 1, so handleResponse can route the two replies.
     */
    private static final int DATES = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent after super.onCreate, which sets the layout and reads themeId from the extra, so
        // the id is set before use.
        DynamicApi.getThemeDates(themeId).send(this, DATES);
    }

    @Override
    public void handleResponse(ApiResponse response, int id) {
        if (id != DATES) {
            super.handleResponse(response, id);
            return;
        }
        List<String> dates = new ArrayList<>();
        // A missing list array leaves dates empty, and the list view shows no rows.
        JSONArray list = response.getJson().optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            AppointmentMessage date = ApiParser.toAppointment(list.optJSONObject(i));
            dates.add(date.getIssuer().getPhone() + "：" + date.getContent());
        }
        ((ListView) findViewById(R.id.theme_date_lv)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, dates));
    }
}
