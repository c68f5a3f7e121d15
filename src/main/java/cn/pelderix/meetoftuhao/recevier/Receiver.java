package cn.pelderix.meetoftuhao.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.api.DynamicApi;

import frame.http.model.ApiResponse;
import frame.net.request.ApiRequest;
import frame.util.Prefs;

/**
 * Start-up work sent by ServerUrlManager: the install's activation report.
 */
public class Receiver extends BroadcastReceiver implements ApiRequest.Listener {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("startAppActivateService".equals(intent.getAction())) {
            DynamicApi.activate().send(this, 0);
        }
    }

    @Override
    public void handleResponse(ApiResponse response, int id) {
        if (response.getJson().optInt("ret") == 0) {
            Prefs.put("isFirstStartUp", false);
        }
    }

    @Override
    public void onRequestError(int id) {
    }
}
