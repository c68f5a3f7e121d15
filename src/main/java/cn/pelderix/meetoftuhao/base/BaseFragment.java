package cn.pelderix.meetoftuhao.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import frame.http.model.ApiResponse;
import frame.net.request.ApiRequest;

import java.io.Serializable;

/**
 * Base of the app's fragments: toasts, the loading spinner, and the answers of the server calls
 * it sends (handleResponse for an answer, onRequestError for a failed call).
 */
public class BaseFragment extends Fragment implements ApiRequest.Listener {
    private ProgressDialog loadingDialog;

    public ApiRequest.Listener getRequestListener() {
        return this;
    }

    public void showToast(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showNoNetworkTip(String tip) {
        showToast(tip);
    }

    public void showLoading(String tag) {
        dismissLoading();
        loadingDialog = ProgressDialog.show(getActivity(), null, null);
    }

    /** The loading spinner with a message; dismissLoading() closes it. */
    public void showProgress(String message) {
        showLoading(null);
        loadingDialog.setMessage(message);
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /** Loads the fragment's data; fragments that load lazily override it. */
    protected void lazyLoad() {
    }

    /** Loads the fragment's data again when it is shown; the lists override it. */
    protected void refreshData() {
    }

    /** A hook for a list with nothing to show; the date lists override it (empty). */
    protected void onEmpty() {
    }

    /** Opens cls with the extras given as key/value pairs. */
    public void openActivity(Class<?> cls, Object... keyValues) {
        Intent intent = new Intent(getActivity(), cls);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            intent.putExtra((String) keyValues[i], (Serializable) keyValues[i + 1]);
        }
        startActivity(intent);
    }

    public void cancelRequest(String tag) {
        ApiRequest.cancel(this, tag);
    }

    @Override
    public void handleResponse(ApiResponse response, int id) {
    }

    @Override
    public void onRequestError(int id) {
        dismissLoading();
        showToast("请检查网络");
    }
}
