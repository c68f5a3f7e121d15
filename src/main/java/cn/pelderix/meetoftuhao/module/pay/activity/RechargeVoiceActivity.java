/*
 * Lists the price packages fetched once in onCreate through requestTags. VipActivity overrides
 * requestTags to list the VIP packages, and PrepaidActivity keeps the coin packages and only
 * changes the title. The reply is parsed into tags, and the adapter gets one row per tag in the
 * same order. That order is what lets onItemClick map a row back to its PayTag.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.parser.ApiParser;

import frame.http.model.ApiResponse;
import frame.net.request.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the coin packages (payTagConfig) and opens PayActivity1 with the one chosen. The extras
 * this screen was started with (int_jump_class_after_buy_coin_success, isFromSayHello ...) go
 * along to PayActivity1.
 */
public class RechargeVoiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Empty until the first good reply, so no row can be tapped before then.
     */
    private List<PayTag> tags = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_pay_tags);
        ListView listView = (ListView) findViewById(R.id.pay_tags_lv);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        showLoading(null);
        // The id 1 isn't read in handleResponse; there is only one request here.
        requestTags().send(this, 1);
    }

    /**
     * Called from onCreate, so a subclass's override runs before that subclass's own onCreate
     * code. It must not rely on anything that code sets up.
     */
    protected ApiRequest requestTags() {
        return DynamicApi.getPayConfig();
    }

    @Override
    public void handleResponse(ApiResponse response, int id) {
        dismissLoading();
        // On an error the rows already shown stay as they were.
        if (response.getJson().optInt("ret") != 0) {
            showToast(response.getJson().optString("msg"));
            return;
        }
        tags = ApiParser.parsePayTags(response.getJson());
        adapter.clear();
        for (PayTag tag : tags) {
            // A tag named 100银币 with price 6 becomes "100银币    ¥6".
            adapter.add(tag.getName() + "    ¥" + tag.getPrice());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All extras of this screen's intent are copied first; PayTag is put after them, so it
        // wins over any incoming extra of that name.
        startActivity(new Intent(this, PayActivity1.class).putExtras(getIntent()).putExtra("PayTag", tags.get(position)));
    }
}
