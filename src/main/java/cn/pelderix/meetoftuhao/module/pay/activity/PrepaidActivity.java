package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;

/** The recharge screen of settings and the mine page: the coin packages under the title 充值. */
public class PrepaidActivity extends RechargeVoiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TitleBar(this, findViewById(R.id.yh_top)).setBackAndTitle(R.drawable.top_btn_back, "充值");
    }
}
