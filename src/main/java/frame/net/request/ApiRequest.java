package frame.net.request;

import android.os.Handler;
import android.os.Looper;

import frame.http.HttpRequester;
import frame.http.model.ApiResponse;
import frame.http.model.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One server call. send() posts it on a worker thread and answers on the main thread: a JSON
 * answer goes to handleResponse, a failed call (no answer, or not JSON) to onRequestError.
 * A tag lets the listener cancel the answers it no longer wants.
 */
public class ApiRequest {

    public interface Listener {
        void handleResponse(ApiResponse response, int id);

        void onRequestError(int id);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<ApiRequest> PENDING = new ArrayList<>();

    private final HttpRequest request;
    private String tag;
    private Listener listener;
    private volatile boolean cancelled;

    public ApiRequest(HttpRequest request) {
        this.request = request;
    }

    public void send(Listener listener, int id) {
        send(listener, id, null);
    }

    public void send(final Listener listener, final int id, String tag) {
        this.tag = tag;
        this.listener = listener;
        synchronized (PENDING) {
            PENDING.add(this);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = new HttpRequester().post(request.getUrl(), request.getParams());
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (PENDING) {
                            PENDING.remove(ApiRequest.this);
                        }
                        if (cancelled) {
                            return;
                        }
                        if (response.getJson() == null) {
                            listener.onRequestError(id);
                        } else {
                            listener.handleResponse(response, id);
                        }
                    }
                });
            }
        });
    }

    /** Drops the answers of the pending requests that listener sent with this tag. */
    public static void cancel(Listener listener, String tag) {
        synchronized (PENDING) {
            for (ApiRequest r : PENDING) {
                if (r.listener == listener && tag != null && tag.equals(r.tag)) {
                    r.cancelled = true;
                }
            }
        }
    }
}
