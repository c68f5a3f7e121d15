/*
 * Shows a title bar, a text box and a send button. A click sends the text with
 * DynamicApi.sendFeedback under request id 1 while a loading indicator shows. handleResponse hides
 * the indicator and then either shows the server's message or closes the screen.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;

import frame.http.model.ApiResponse;

/** Sends the user's feedback to the server. */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        new TitleBar(this, findViewById(R.id.yh_top)).setBackAndTitle(R.drawable.top_btn_back, "意见反馈");
        contentEdit = (EditText) findViewById(R.id.feedback_content_edt);
        findViewById(R.id.feedback_send_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String content = getInputText(contentEdit);
        // Null or empty input stops here, so no empty feedback reaches the server.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入反馈内容");
        } else {
            showLoading(null);
            DynamicApi.sendFeedback(content).send(this, 1);
        }
    }

    @Override
    public void handleResponse(ApiResponse response, int id) {
        dismissLoading();
        // A nonzero ret is a failure: the screen stays open with the text kept, so the user can
        // send again.
        if (response.getJson().optInt("ret") != 0) {
            showToast(response.getJson().optString("msg"));
        } else {
            showToast("提交成功");
            finish();
        }
    }
}
