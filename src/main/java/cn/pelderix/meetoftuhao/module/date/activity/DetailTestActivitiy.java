/*
 * Loads one date's detail by the ids and page tag stored in Prefs and binds it with
 * AppointmentAdapter.bindDate into the same layout as a list row, with the block button hidden.
 * Applying posts addReply; on success it builds the addreply info JSON with the returned reply_id,
 * sends the issuer a fixed chat message, relabels the button and sets RESULT_OK. Both requests
 * answer in handleResponse and are told apart by DETAIL and REPLY.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.adapter.AppointmentAdapter;
import cn.pelderix.meetoftuhao.parser.ApiParser;
import cn.pelderix.meetoftuhao.utils.ChatMessageHandler;
import cn.pelderix.meetoftuhao.utils.JsonParamBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http.model.ApiResponse;
import frame.util.Prefs;

import org.json.JSONObject;

/**
 * A date's detail: the date in Prefs appointmentID (issueID its issuer, pageTag the screen that
 * opened it), from the server; applying for it sends the issuer the apply message, as the list's
 * apply does, and returns RESULT_OK.
 */
public class DetailTestActivitiy extends BaseActivity {
    private static final int DETAIL = 1;
    private static final int REPLY = 2;

    /**
     * Read from Prefs once in onCreate and used by both the detail and the apply request.
     */
    private long dateId;
    /**
     * Set only by a successful DETAIL response; the REPLY branch reads its issuer to address the
     * chat message.
     */
    private AppointmentMessage date;
    private TextView replyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_item);
        findViewById(R.id.date_item_block_btn).setVisibility(View.GONE);
        replyButton = (TextView) findViewById(R.id.date_item_reply_btn);
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading("addReply");
                // Only the date id is given; the other arguments go as null or zero.
                DynamicApi.addReply(dateId, null, null, null, 0L, 0).send(DetailTestActivitiy.this, REPLY, "addReply");
            }
        });
        dateId = Prefs.getLong("appointmentID");
        // A null issuer id is sent to the server as 0.
        Long issuerId = Prefs.getLong("issueID");
        DynamicApi.getDateDetail(dateId, issuerId == null ? 0 : issuerId, Prefs.getString("pageTag")).send(this, DETAIL);
    }

    @Override
    public void handleResponse(ApiResponse response, int id) {
        dismissLoading();
        JSONObject json = response.getJson();
        // An error ret shows the server's msg for either request and leaves the screen as it was.
        if (json.optInt("ret") != 0) {
            showToast(json.optString("msg"));
        } else if (id == DETAIL) {
            date = ApiParser.toAppointment(json.optJSONObject("date"));
            AppointmentAdapter.bindDate(getWindow().getDecorView(), date);
        } else {
            // reply_id is read as a string and parsed to a long; the info JSON also carries the
            // date id and the current user's number.
            String infoJson = JsonParamBuilder.buildDateDetailJson("addreply", dateId, Long.parseLong(json.optString("reply_id")),
                    MyApplication.currentUser.getUserNumber(), "");
            // The receiver is the issuer's user number converted to a string.
            ChatMessageHandler.sendMessage("我很有兴趣赴约，怎么联系你。", "" + date.getIssuer().getUserNumber(), infoJson, null, 0);
            replyButton.setText("已应约");
            // Tells the opener the user applied; the screen itself stays open.
            setResult(RESULT_OK);
            showToast("应约成功，请耐心等待回复！");
        }
    }
}
