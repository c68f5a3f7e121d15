/*
 * A broadcast receiver that turns two actions into requests and listens for their answers itself.
 * startAppActivateService sends the activation under id ACTIVATE, and startDataConfigService asks
 * for the config under id DATA_CONFIG. A nonzero ret is dropped, and so are request errors.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.parser.ApiParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http.model.ApiResponse;
import frame.net.request.ApiRequest;
import frame.util.Prefs;

/**
 * Start-up work sent by ServerUrlManager: the install's activation report, and the operations
 * config, kept in MyApplication.dataConfig and announced by the "refreshDataConfigSuccess" broadcast.
 */
public class Receiver extends BroadcastReceiver implements ApiRequest.Listener {
    private static final int ACTIVATE = 0;
    private static final int DATA_CONFIG = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("startAppActivateService".equals(intent.getAction())) {
            DynamicApi.activate().send(this, ACTIVATE);
        } else if ("startDataConfigService".equals(intent.getAction())) {
            DynamicApi.getDataConfig().send(this, DATA_CONFIG);
        }
    }

    @Override
    public void handleResponse(ApiResponse response, int id) {
        if (response.getJson().optInt("ret") != 0) {
            return;
        }
        if (id == ACTIVATE) {
            // The flag is set to false only after a successful activation, so a failed one leaves
            // it as it was.
            Prefs.put("isFirstStartUp", false);
        } else {
            MyApplication.dataConfig = ApiParser.parseDataConfig(response.getJson());
            // The config is stored before the broadcast, so receivers of refreshDataConfigSuccess
            // can read it from MyApplication.dataConfig.
            MyApplication.getInstance().sendBroadcast(new Intent("refreshDataConfigSuccess"));
        }
    }

    @Override
    public void onRequestError(int id) {
    }
}
