/*
 * Shows the bound phone from the newBindPhone extra under the title 账号设置. The change button opens
 * PhoneBoundActivity and closes this screen.
 */
package cn.pelderix.meetoftuhao.module.exchange.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;

/** The account's bound phone (the newBindPhone extra); changing it binds another through PhoneBoundActivity. */
public class CashSetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_set);
        new TitleBar(this, findViewById(R.id.yh_top)).setBackAndTitle(R.drawable.top_btn_back, "账号设置");
        ((TextView) findViewById(R.id.cash_set_phone_tx)).setText("已绑定手机号：" + getIntent().getStringExtra("newBindPhone"));
        // If the newBindPhone extra is missing, the label ends in the text "null".
        findViewById(R.id.cash_set_change_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(PhoneBoundActivity.class);
                // Closing here means going back from PhoneBoundActivity skips this screen and its
                // old number.
                finish();
            }
        });
    }
}
