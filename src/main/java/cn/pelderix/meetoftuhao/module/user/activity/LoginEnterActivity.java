/*
 * Reads the account and password and sends the login request tagged "login" under id 1. On success
 * it makes the returned user current, then leaves as the launching intent's extras say. On failure
 * the screen stays open and shows the server's message.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.parser.ApiParser;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;

import frame.http.model.ApiResponse;

/**
 * Login with account and password. Extras: jumpClass (opened after login, the home screen when
 * absent), clear (the opened screen clears the ones above it), back (only return to the caller).
 */
public class LoginEnterActivity extends BaseActivity {
    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_enter);
        accountEdit = (EditText) findViewById(R.id.login_account_edt);
        passwordEdit = (EditText) findViewById(R.id.login_password_edt);
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is not, so spaces count as part of the
                // password.
                String account = accountEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    showToast("请输入账号和密码");
                    return;
                }
                showLoading("login");
                DynamicApi.login(account, password).send(LoginEnterActivity.this, 1, "login");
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
        // Passing true saves the parsed user as current and also connects the IM, which a profile
        // refresh skips.
        ApiParser.parseUser(response.getJson(), true);
        Intent intent = getIntent();
        // With back set no screen is opened, and finishing alone returns to the caller.
        if (!intent.getBooleanExtra("back", false)) {
            Class<?> jumpClass = (Class<?>) intent.getSerializableExtra("jumpClass");
            if (jumpClass == null) {
                ActivityJumper.openHome(this);
            } else {
                Intent jump = new Intent(this, jumpClass);
                // With CLEAR_TOP, if the target already runs in this task, the screens above it
                // are closed instead of a copy being stacked on top.
                if (intent.getBooleanExtra("clear", false)) {
                    jump.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(jump);
            }
        }
        // Every success path reaches this line, so the login screen never stays in the back stack
        // after a login.
        finish();
    }
}
