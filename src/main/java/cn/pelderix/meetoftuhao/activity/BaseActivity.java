package cn.pelderix.meetoftuhao.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.module.base.view.notice.MessageNoticeView;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http.model.ApiResponse;
import frame.net.request.ApiRequest;

import java.io.Serializable;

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

    @Override
    protected void onResume() {
        super.onResume();
        MessageNoticeView.noticeView.front = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MessageNoticeView.noticeView.front = null;
    }

    public Activity getActivity() {
        return this;
    }

    /** Opens cls with the extras given as key/value pairs. */
    public void jump(Class<?> cls, Object... keyValues) {
        Intent intent = new Intent(this, cls);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            intent.putExtra((String) keyValues[i], (Serializable) keyValues[i + 1]);
        }
        startActivity(intent);
    }

    public String getInputText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** Leaves the app. */
    public void handleExit() {
        MyApplication.exitApp(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && onKeyBack(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The back key; true when the screen handled it. */
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        return false;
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
