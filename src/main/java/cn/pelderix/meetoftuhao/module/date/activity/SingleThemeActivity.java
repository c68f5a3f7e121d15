/*
 * Reads the theme id from the theme_id extra, requests the theme's detail, and on ret 0 shows its
 * name and description; otherwise it shows the server's msg. themeId is protected, and
 * DateThemeDetailActivity uses it for its own request.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.parser.ApiParser;

import frame.http.model.ApiResponse;

import org.json.JSONObject;

/** A theme (extra theme_id) from the server: its name and description. */
public class SingleThemeActivity extends BaseActivity {
    protected String themeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_theme_detail);
        themeId = getIntent().getStringExtra("theme_id");
        // handleResponse here does not look at the id, so any response a subclass passes up is
        // read as a theme detail.
        DynamicApi.getThemeDetail(themeId).send(this, 1);
    }

    @Override
    public void handleResponse(ApiResponse response, int id) {
        JSONObject json = response.getJson();
        if (json.optInt("ret") != 0) {
            showToast(json.optString("msg"));
            return;
        }
        // Built by ApiParser.toTheme from the reply's theme object.
        DateTheme theme = ApiParser.toTheme(json.optJSONObject("theme"));
        ((TextView) findViewById(R.id.theme_name_tx)).setText(theme.getName());
        ((TextView) findViewById(R.id.theme_desc_tx)).setText(theme.getDescription());
    }
}
