/*
 * start reads each image from disk, Base64-encodes it with its size into one JSON array, and sends
 * it with a new manager as the listener. Each outcome shown here goes through finish: a read
 * failure, a reply or a request error. finish writes the status into the PublishStateBean shared
 * with the caller and then broadcasts refreshState, so listeners can re-read it.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.content.Intent;
import android.util.Base64;

import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http.model.ApiResponse;
import frame.net.request.ApiRequest;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Publishes a state's images: uploads them to the user's photo wall (uploadMyVideoOrPhoto), sets
 * the state's status (1 done, 2 failed) and broadcasts "refreshState".
 */
public class PublishManager implements ApiRequest.Listener {
    /**
     * The caller's own object: status changes are made on it directly.
     */
    private final PublishStateBean state;

    private PublishManager(PublishStateBean state) {
        this.state = state;
    }

    public static void start(PublishStateBean state) {
        PublishManager manager = new PublishManager(state);
        JSONArray photos = new JSONArray();
        try {
            // A null image list throws and lands in the catch below, which gives status 2.
            for (PublishImgFileBean img : state.getImgFiles()) {
                byte[] bytes = Files.readAllBytes(new File(img.getPath()).toPath());
                // NO_WRAP keeps each Base64 string on one line; width is sent as a double and
                // height as an int.
                photos.put(new JSONObject().put("data", Base64.encodeToString(bytes, Base64.NO_WRAP))
                        .put("width", img.getWidth()).put("height", img.getHeight()));
            }
        } catch (Exception e) {
            // If any single image fails to read, the whole publish fails and no request is sent.
            manager.finish(2);
            return;
        }
        DynamicApi.uploadPhotos(photos).send(manager, 0);
    }

    private void finish(int status) {
        // The status is set before the broadcast, so a receiver reading it sees the new value.
        state.setStatus(status);
        MyApplication.getInstance().sendBroadcast(new Intent("refreshState"));
    }

    @Override
    public void handleResponse(ApiResponse response, int id) {
        // ret 0 gives 1 and anything else gives 2; a reply with no ret reads as 0 and counts as
        // done.
        finish(response.getJson().optInt("ret") == 0 ? 1 : 2);
    }

    @Override
    public void onRequestError(int id) {
        finish(2);
    }
}
