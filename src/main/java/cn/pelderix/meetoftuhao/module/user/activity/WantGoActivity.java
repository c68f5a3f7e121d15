package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.module.date.adapter.ThemeAdapter;
import cn.pelderix.meetoftuhao.parser.ApiParser;

import frame.http.model.ApiResponse;

/** My want-go: the themes the user wants to go to, from the server. */
public class WantGoActivity extends BaseActivity {
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        DynamicApi.getWantGoThemes().send(this, 1);
    }

    @Override
    public void handleResponse(ApiResponse response, int id) {
        listView.setAdapter(new ThemeAdapter(this, ApiParser.parseThemeList(response.getJson()).getList(), new Handler()));
    }
}
