/*
 * Reuses the recharge screen and, after super.onCreate has set up its layout, rebuilds the top bar
 * with a back icon and the title 购买银币.
 */
package com.elsatec.activity;

import android.os.Bundle;

import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;

import com.erotsy.cltdsso.R;

public class SkinRechargeVoiceActivity extends RechargeVoiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TitleBar(getActivity(), findViewById(R.id.yh_top)).setBackAndTitle(R.drawable.top_btn_back, "购买银币");
    }
}
