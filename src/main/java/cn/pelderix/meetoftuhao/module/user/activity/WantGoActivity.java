/*
 * Shows a plain ListView and asks the server for the want-go themes with request id 1 when
 * created. Each answer fills the list with a ThemeAdapter built from the parsed themes and this
 * screen's handler.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.ThemeAdapter;
import cn.pelderix.meetoftuhao.parser.ApiParser;

import frame.http.model.ApiResponse;

/** My want-go: the themes the user wants to go to, from the server; a tapped theme opens as in the topics tab. */
public class WantGoActivity extends BaseActivity {
    private ListView listView;
    /**
     * Given to the adapter. A message whose obj is a DateTheme opens SingleThemeActivity for
     * single themes and DateThemeDetailActivity otherwise, passing the id as the string extra
     * theme_id.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DateTheme theme = (DateTheme) msg.obj;
            jump(theme.isSingle() ? SingleThemeActivity.class : DateThemeDetailActivity.class, "theme_id", "" + theme.getId());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        DynamicApi.getWantGoThemes().send(this, 1);
    }

    @Override
    public void handleResponse(ApiResponse response, int id) {
        // Each answer sets a new adapter in place of any earlier one.
        listView.setAdapter(new ThemeAdapter(this, ApiParser.parseThemeList(response.getJson()).getList(), handler));
    }
}
