/*
 * Collects a new date's type, content, time, address and deposit and posts them with
 * DynamicApi.createDate, adding the theme id held in Prefs. The address starts from the stored
 * theme address, and the type comes from a TopicPickerDialog. The single response arrives in
 * handleResponse: on ret 0 the screen returns RESULT_OK and closes, otherwise it shows the
 * server's msg and stays open.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.module.date.view.TopicPickerDialog;

import com.elsatec.datelist.DateListFragment;

import frame.http.model.ApiResponse;
import frame.util.Prefs;

import java.util.Arrays;

/**
 * Publishes a date: its type, what, when, where and the deposit; a theme picked before (Prefs
 * date_theme_id, date_theme_adress) goes with it.
 */
public class CreateDateActivity extends BaseActivity {
    /**
     * The type id chosen in the picker; it stays 0 until the user picks one and is sent as is.
     */
    private int dateType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_date);
        final TextView typeText = (TextView) findViewById(R.id.create_date_type_tx);
        final EditText addressEdit = (EditText) findViewById(R.id.create_date_address_edt);
        // Prefills the address only when a theme address was stored; the user can still edit it
        // before publishing.
        if (Prefs.getString("date_theme_adress") != null) {
            addressEdit.setText(Prefs.getString("date_theme_adress"));
        }
        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // copyOfRange(..., 1, n) drops entry 0 of both labels and ids, so with n = 5 the
                // dialog lists the four entries at indices 1 to 4. n is taken from TOPIC_IDS, so
                // the two arrays must keep the same length and order for each label to map to its
                // id.
                int n = DateListFragment.TOPIC_IDS.length;
                TopicPickerDialog dialog = new TopicPickerDialog(CreateDateActivity.this, R.style.Dialog,
                        Arrays.copyOfRange(DateListFragment.TOPIC_LABELS, 1, n), Arrays.copyOfRange(DateListFragment.TOPIC_IDS, 1, n));
                dialog.setOnTopicSelectedListener(new TopicPickerDialog.OnTopicSelectedListener() {
                    @Override
                    public void onTopicSelected(String name, int id) {
                        typeText.setText(name);
                        dateType = id;
                    }
                });
                dialog.show();
            }
        });
        findViewById(R.id.create_date_publish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading indicator is dismissed at the top of handleResponse, whatever the
                // outcome.
                showLoading("createDate");
                // Fields are read at tap time, not when the screen opened; the theme id is null
                // when none is stored, and the response comes back with request id 1.
                DynamicApi.createDate(dateType, text(R.id.create_date_content_edt), text(R.id.create_date_time_edt),
                        text(R.id.create_date_address_edt), text(R.id.create_date_deposit_edt),
                        Prefs.getString("date_theme_id")).send(CreateDateActivity.this, 1);
            }
        });
    }

    private String text(int id) {
        return getInputText((EditText) findViewById(id));
    }

    @Override
    public void handleResponse(ApiResponse response, int id) {
        dismissLoading();
        // Any ret other than 0 counts as an error; returning here keeps the form filled so the
        // user can publish again.
        if (response.getJson().optInt("ret") != 0) {
            showToast(response.getJson().optString("msg"));
            return;
        }
        showToast("发布成功");
        setResult(RESULT_OK);
        finish();
    }
}
