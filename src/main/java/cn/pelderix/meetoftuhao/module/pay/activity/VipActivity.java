package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.request.ApiRequest;

/**
 * Lists the VIP packages (payVipPriceConfig) to pay through PayActivity1. Extras:
 * jump_class_after_openvip_success (the screen PayActivity1 returns to after the purchase, none:
 * back here), is_show_free_desc ("no" hides the free-chat line).
 */
public class VipActivity extends RechargeVoiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TitleBar(this, findViewById(R.id.yh_top)).setBackAndTitle(R.drawable.top_btn_back, "开通VIP");
        MyApplication.returnClass = (Class<?>) getIntent().getSerializableExtra("jump_class_after_openvip_success");
        if (!"no".equals(getIntent().getStringExtra("is_show_free_desc"))) {
            findViewById(R.id.pay_tags_free_desc_tx).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ApiRequest requestTags() {
        return DynamicApi.getVipPriceConfig();
    }
}
