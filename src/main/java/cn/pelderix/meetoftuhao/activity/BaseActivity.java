package cn.pelderix.meetoftuhao.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import frame.http.model.ApiResponse;
import frame.net.request.ApiRequest;

/**
 * Base of the app's screens: toasts, the loading spinner, and the answers of the server calls it
 * sends (handleResponse for an answer, onRequestError for a failed call).
 */
public class BaseActivity extends FragmentActivity implements ApiRequest.Listener {
    private ProgressDialog loadingDialog;

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String tag) {
        dismissLoading();
        loadingDialog = ProgressDialog.show(this, null, null);
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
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
