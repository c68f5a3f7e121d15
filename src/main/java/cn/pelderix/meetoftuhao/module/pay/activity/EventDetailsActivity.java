package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;

import cn.pelderix.meetoftuhao.R;

/** The rules of the phone-bill top-up that comes with some VIP packages. */
public class EventDetailsActivity extends TermsServiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show("活动详情", getString(R.string.event_details_content));
    }
}
