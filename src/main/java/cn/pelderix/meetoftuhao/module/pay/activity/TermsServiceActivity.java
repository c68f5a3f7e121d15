/*
 * Shows a title and a block of text. show is the one place that fills the title bar and the body.
 * Each extra falls back on its own: with no title the page is titled 服务条款, and with no content it
 * shows the terms string.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;

/** Shows the terms of service, or the title and content extras when given. */
public class TermsServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_page);
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        show(title != null ? title : "服务条款", content != null ? content : getString(R.string.terms_service_content));
    }

    /**
     * Needs text_page already set; a later call replaces the title and content, as
     * EventDetailsActivity does after super.onCreate.
     */
    protected void show(String title, String content) {
        new TitleBar(this, findViewById(R.id.yh_top)).setBackAndTitle(R.drawable.top_btn_back, title);
        ((TextView) findViewById(R.id.text_page_content_tx)).setText(content);
    }
}
