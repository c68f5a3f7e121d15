/*
 * Shows either html text or a web address in a WebView under a title bar. The text in the
 * mAliH5PayUrlData extra wins whenever it is present; only without it is the html extra's address
 * loaded.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * A web page under a title. Extras: title; html (an address to open, sent with the referer
 * extra when given) or mAliH5PayUrlData (html text to show).
 */
public class EmbedHtmlActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.embed_html);
        new TitleBar(this, findViewById(R.id.yh_top)).setBackAndTitle(R.drawable.top_btn_back, getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.embed_html_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        String html = getIntent().getStringExtra("mAliH5PayUrlData");
        if (html != null) {
            // With a null base URL the text loads as about:blank, so relative links inside it do
            // not resolve against any site.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else {
            Map<String, String> headers = new HashMap<>();
            String referer = getIntent().getStringExtra("referer");
            // Only a non-empty referer is sent; with none, the header map stays empty and loadUrl
            // adds no extra headers.
            if (!TextUtils.isEmpty(referer)) {
                headers.put("Referer", referer);
            }
            webView.loadUrl(getIntent().getStringExtra("html"), headers);
        }
    }
}
