/*
 * Both buttons share onClick, and the phone is checked first. The code button then asks for a
 * check code under id 1, and the bind button sends the phone and code under id 2. handleResponse
 * tells the two answers apart by id. Only a successful bind saves the phone and then runs the
 * returnClassAfterPay jump.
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
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.utils.ActivityStackUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http.model.ApiResponse;
import frame.util.Prefs;

/**
 * Binds a phone to the account: a check code is sent to it, then the phone is bound with that
 * code and kept as bound_phone_number. With the returnClassAfterPay extra it then goes back to
 * the screen that asked for the payment (MyApplication.returnClass).
 */
public class PhoneBoundActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText codeEdit;
    /**
     * Holds the phone read at the latest click; handleResponse saves this value after a bind, not
     * the text box's current content.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_bound);
        new TitleBar(this, findViewById(R.id.yh_top)).setBackAndTitle(R.drawable.top_btn_back, "绑定手机号");
        phoneEdit = (EditText) findViewById(R.id.phone_bound_phone_edt);
        codeEdit = (EditText) findViewById(R.id.phone_bound_code_edt);
        findViewById(R.id.phone_bound_code_btn).setOnClickListener(this);
        findViewById(R.id.phone_bound_bind_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        phone = getInputText(phoneEdit);
        if (!ActivityStackUtils.isPhoneNumber(phone)) {
            showToast("手机号格式不对");
        } else if (v.getId() == R.id.phone_bound_code_btn) {
            showLoading(null);
            DynamicApi.sendBindCode(phone).send(this, 1);
        } else if (TextUtils.isEmpty(getInputText(codeEdit))) {
            showToast("请输入验证码");
        } else {
            showLoading(null);
            DynamicApi.bindPhone(phone, getInputText(codeEdit)).send(this, 2);
        }
    }

    @Override
    public void handleResponse(ApiResponse response, int id) {
        dismissLoading();
        if (response.getJson().optInt("ret") != 0) {
            showToast(response.getJson().optString("msg"));
        } else if (id == 1) {
            showToast("验证码已发送");
        } else {
            // The phone is stored under bound_phone_number only after the server accepts the bind.
            Prefs.put("bound_phone_number", phone);
            showToast("绑定成功");
            if (getIntent().getBooleanExtra("returnClassAfterPay", false) && MyApplication.returnClass != null) {
                // CLEAR_TOP with SINGLE_TOP brings the waiting screen's existing instance to the
                // front and closes the screens above it, instead of starting a new one.
                startActivity(new Intent(this, MyApplication.returnClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                // Cleared so that a later bind does not jump to that screen again.
                MyApplication.returnClass = null;
            }
            finish();
        }
    }
}
