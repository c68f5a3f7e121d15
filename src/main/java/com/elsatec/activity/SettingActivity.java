/*
 * Settings screen that routes taps on its buttons to the recharge, coin, VIP, date list, channel,
 * phone-binding, feedback and version-check flows. onCreate inflates the layout, looks up the
 * views and wires each clickable view to onClick through its own ThrottledClickListener. onResume
 * refreshes the phone-binding label from Prefs each time the screen comes back. Cache clearing
 * runs on a worker thread and reports back through the main-thread handler. The version check
 * sends request 113, whose reply arrives in handleResponse and may open the update dialog, which
 * reads the shared updateInfo field.
 */
package com.elsatec.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.parser.ApiParser;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.setting.ChannelDialog;
import cn.pelderix.meetoftuhao.module.setting.FeedBackActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.erotsy.cltdsso.R;
import com.elsatec.util.PressButton;
import com.umeng.analytics.MobclickAgent;

import frame.http.model.ApiResponse;
import frame.listener.ThrottledClickListener;
import frame.util.AppLogger;
import frame.util.CacheUtils;
import frame.util.Prefs;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView topImage;
    private PressButton chargeButton;
    private PressButton coinButton;
    private PressButton vipButton;
    private PressButton bindPhoneButton;
    private PressButton clearCacheButton;
    private PressButton feedbackButton;
    private PressButton versionButton;
    private PressButton dateButton;
    private TextView dateRedPointText;
    private View channelView;
    private ConfirmDialog updateDialog;
    /**
     * Set together with boundPhoneNumber in onResume; onClick reads both to choose between account
     * settings and phone binding.
     */
    private boolean phoneBound = false;
    private String boundPhoneNumber;
    /**
     * Filled by handleResponse before showUpdateDialog runs, and read again later by the dialog's
     * button and key listeners.
     */
    private UpdateInfo updateInfo;

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there and may touch views. Message 0 means measuring failed; message 1 carries the cache
     * size string in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                dismissLoading();
                break;
            case 1:
                dismissLoading();
                clearCacheButton.setText("清除缓存 " + msg.obj);
                break;
            }
        }
    };
    /**
     * Only its run() body is used: onClick calls run() directly from the clearing thread, and this
     * Thread object is never started itself.
     */
    private Thread cacheThread = new Thread() {
        @Override
        public void run() {
            try {
                String cacheSize = CacheUtils.getCacheSize(SettingActivity.this);
                // The size is measured off the main thread and posted as message 1. Any exception
                // posts message 0 instead, so the loading indicator is still dismissed.
                handler.obtainMessage(1, cacheSize).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                handler.obtainMessage(0).sendToTarget();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById needs it; the listeners
        // are bound afterwards because they need non-null fields.
        setContentView(R.layout.yh_base_setting_skin_yk);
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        // Each view gets its own wrapper around this activity's onClick.
        topImage.setOnClickListener(new ThrottledClickListener(this));
        chargeButton.setOnClickListener(new ThrottledClickListener(this));
        coinButton.setOnClickListener(new ThrottledClickListener(this));
        vipButton.setOnClickListener(new ThrottledClickListener(this));
        bindPhoneButton.setOnClickListener(new ThrottledClickListener(this));
        clearCacheButton.setOnClickListener(new ThrottledClickListener(this));
        feedbackButton.setOnClickListener(new ThrottledClickListener(this));
        versionButton.setOnClickListener(new ThrottledClickListener(this));
        dateButton.setOnClickListener(new ThrottledClickListener(this));
        channelView.setOnClickListener(new ThrottledClickListener(this));
    }

    private void initViews() {
        topImage = (ImageView) findViewById(R.id.yh_dynamic_skin_main_top_iv);
        chargeButton = (PressButton) findViewById(R.id.yh_dynamic_skin_get_charge_iv);
        coinButton = (PressButton) findViewById(R.id.yh_dynamic_skin_my_coin_iv);
        vipButton = (PressButton) findViewById(R.id.yh_dynamic_skin_vip_iv);
        bindPhoneButton = (PressButton) findViewById(R.id.yh_dynamic_skin_bind_phone_number_iv);
        clearCacheButton = (PressButton) findViewById(R.id.yh_dynamic_skin_clear_cache_iv);
        feedbackButton = (PressButton) findViewById(R.id.yh_dynamic_skin_opinion_feedback_iv);
        versionButton = (PressButton) findViewById(R.id.yh_dynamic_skin_current_version_iv);
        dateButton = (PressButton) findViewById(R.id.yh_dynamic_skin_date_iv);
        dateRedPointText = (TextView) findViewById(R.id.yh_dynamic_skin_date_red_point_tv);
        channelView = findViewById(R.id.setting_main_show_channel_v);
        // The red dot shows when unread plus pending is above zero; for example, 1 unread and 0
        // pending makes it visible. It is computed only once, here.
        if (MyApplication.dateNotice.getUnreadCount() + MyApplication.dateNotice.getPendingCount() > 0) {
            dateRedPointText.setVisibility(View.VISIBLE);
        } else {
            dateRedPointText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than in onCreate, so the label reflects a binding made in
        // PhoneBoundActivity after returning. A null or empty value counts as unbound.
        boundPhoneNumber = Prefs.getString("bound_phone_number");
        if (!TextUtils.isEmpty(boundPhoneNumber)) {
            phoneBound = true;
            bindPhoneButton.setText("账号设置");
        } else {
            bindPhoneButton.setText("绑定登录手机号");
            phoneBound = false;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.yh_dynamic_skin_get_charge_iv) {
            jump(PrepaidActivity.class);
        } else if (id == R.id.yh_dynamic_skin_my_coin_iv) {
            MobclickAgent.onEvent(getActivity(), "wo_lingyinbi_01");
            // Logs the analytics event first, then opens the coin screen with page_tag "mine".
            jump(SkinGainFcionActivity.class, "page_tag", "mine");
        } else if (id == R.id.yh_dynamic_skin_vip_iv) {
            if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("youyuan")) {
                jump(VipActivity.class, "jump_class_after_openvip_success", HomeActivity.class, "is_show_free_desc", "no");
            } else {
                // This branch clears MyApplication.returnClass before opening the VIP screen.
                MyApplication.returnClass = null;
                jump(VipActivity.class, "is_show_free_desc", "no");
            }
        } else if (id == R.id.yh_dynamic_skin_date_iv) {
            // Resets the date notice count before opening the list. The red dot's visibility is
            // not recomputed here, only in initViews.
            MyApplication.dateNotice.setCount(0);
            jump(CreateDateListActivity.class);
        } else if (id == R.id.yh_dynamic_skin_main_top_iv) {
            onBackPressed();
        } else if (id == R.id.setting_main_show_channel_v) {
            new ChannelDialog(this).show();
        } else if (id == R.id.yh_dynamic_skin_bind_phone_number_iv) {
            if (phoneBound) {
                // Passes the bound number under the "newBindPhone" key.
                jump(CashSetActivity.class, "newBindPhone", boundPhoneNumber);
            } else {
                jump(PhoneBoundActivity.class);
            }
        } else if (id == R.id.yh_dynamic_skin_clear_cache_iv) {
            // Clearing runs on a new thread, which then calls cacheThread.run() synchronously. The
            // size is therefore re-measured on the same worker only after clearing finishes, and
            // the handler message removes the loading view and shows the new size.
            showProgress("正在清理");
            new Thread() {
                @Override
                public void run() {
                    CacheUtils.clearCache(SettingActivity.this);
                    cacheThread.run();
                }
            }.start();
        } else if (id == R.id.yh_dynamic_skin_opinion_feedback_iv) {
            jump(FeedBackActivity.class);
        } else if (id == R.id.yh_dynamic_skin_current_version_iv) {
            // The loading tag matches the request tag passed to send below.
            showLoading("updateVersions");
            // Request id 113 must match the case in handleResponse.
            DynamicApi.updateVersion("android").send(this, 113, "updateVersions");
        }
    }

    @Override
    public void handleResponse(ApiResponse response, int id) {
        JSONObject json = response.getJson();
        switch (id) {
        case 113:
            dismissLoading();
            // A ret of 0 is success; any other code shows the server's msg as a toast.
            if (json.optInt("ret") == 0) {
                updateInfo = ApiParser.parseUpdateInfo(response.getJson());
                AppLogger.log("xxx", updateInfo.getVersion()+"   当前"+MyApplication.getInstance().getVersionCode());
                // The server version must parse as a decimal integer and is compared with the
                // installed version code. For example, "12" against 11 stores "有最新版本" and shows
                // the dialog, while "11" against 11 stores and toasts "已是最新版本".
                if (Integer.parseInt(updateInfo.getVersion()) > MyApplication.getInstance().getVersionCode()) {
                    Prefs.put("versionInfo", "有最新版本");
                    showUpdateDialog();
                } else {
                    Prefs.put("versionInfo", "已是最新版本");
                    showToast("已是最新版本");
                }
            } else {
                showToast(json.optString("msg"));
            }
            break;
        }
    }

    /**
     * Builds a new ConfirmDialog on each call; updateInfo must already be set.
     */
    void showUpdateDialog() {
        updateDialog = new ConfirmDialog(getActivity(), R.style.Dialog);
        updateDialog.messageText.setText(updateInfo.getContent());
        updateDialog.titleText.setText("见面版本更新");
        updateDialog.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A forced update leaves the app when declined
                if (updateInfo.isForce()) {
                    // The app exits before the dialog is dismissed.
                    MyApplication.exitApp(getActivity());
                    updateDialog.dismiss();
                } else {
                    updateDialog.dismiss();
                }
            }
        });
        updateDialog.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Failures from parsing the URL or starting the viewer are ignored, and the dialog
                // is dismissed either way.
                try {
                    Uri uri = Uri.parse(updateInfo.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {

                }
                updateDialog.dismiss();
            }
        });
        // A forced update swallows every key so the dialog cannot be dismissed
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return updateInfo.isForce();
            }
        });
        updateDialog.show();
    }
}
