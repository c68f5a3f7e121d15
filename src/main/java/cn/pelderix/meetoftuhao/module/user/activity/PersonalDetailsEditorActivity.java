/*
 * Fills four fields from MyApplication.currentUser and sends all four as text with
 * DynamicApi.updateUserInfo on save. A zero ret makes the answer's user current and returns
 * RESULT_OK to the caller. A nonzero ret shows the message and keeps the screen open.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.ApiParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http.model.ApiResponse;

/** Edits the current user's nickname, birthday, height and hobby; saved, they become the current user's. */
public class PersonalDetailsEditorActivity extends BaseActivity {
    private EditText nickEdit;
    private EditText birthdayEdit;
    private EditText heightEdit;
    private EditText hobbyEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_details_editor);
        nickEdit = (EditText) findViewById(R.id.editor_nick_edt);
        birthdayEdit = (EditText) findViewById(R.id.editor_birthday_edt);
        heightEdit = (EditText) findViewById(R.id.editor_height_edt);
        hobbyEdit = (EditText) findViewById(R.id.editor_hobby_edt);
        User user = MyApplication.currentUser;
        // The phone field holds the nickname, because ApiParser.toUser copies "nickname" into it.
        nickEdit.setText(user.getPhone());
        birthdayEdit.setText(user.getBirthday());
        // A missing height shows as empty; otherwise only the whole part shows, so 172.9 shows as
        // 172.
        heightEdit.setText(user.getHeight() == null ? "" : "" + user.getHeight().intValue());
        hobbyEdit.setText(user.getHobby());
        findViewById(R.id.editor_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(null);
                DynamicApi.updateUserInfo(getInputText(nickEdit), getInputText(birthdayEdit), getInputText(heightEdit),
                        getInputText(hobbyEdit)).send(PersonalDetailsEditorActivity.this, 1);
            }
        });
    }

    @Override
    public void handleResponse(ApiResponse response, int id) {
        dismissLoading();
        if (response.getJson().optInt("ret") != 0) {
            showToast(response.getJson().optString("msg"));
            return;
        }
        // Passing false refreshes the current user without connecting the IM again, unlike the
        // login screen.
        ApiParser.parseUser(response.getJson(), false);
        // RESULT_OK is set only here, so a back press returns the default canceled result.
        setResult(RESULT_OK);
        finish();
    }
}
