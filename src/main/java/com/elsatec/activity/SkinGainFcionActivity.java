/*
 * Extends the coin task screen so that its recharge-silver button opens SkinRechargeVoiceActivity
 * with 2 under "int_jump_class_after_buy_coin_success". The listener is set after super.onCreate,
 * so the inherited layout's button already exists.
 */
package com.elsatec.activity;

import android.os.Bundle;
import android.view.View;

import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;

import com.erotsy.cltdsso.R;

public class SkinGainFcionActivity extends GainFcionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.task_recharge_silver_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(SkinRechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", 2);
            }
        });
    }

}
