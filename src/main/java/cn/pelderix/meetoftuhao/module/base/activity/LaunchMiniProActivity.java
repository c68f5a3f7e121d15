/*
 * Shows an optional user card and, on the open button, asks WeChat to launch the first
 * mini-program of the app's data config in its release build. Success records the Prefs flag
 * is_command_launch_wx_miniprogram, and failure shows a toast asking to install WeChat. The screen
 * closes either way.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.util.Prefs;

/**
 * The mini-program promotion: shows the user given (extra ShowUserInfo, if any) and opens the
 * first promoted mini-program in WeChat; once opened, it is not promoted again
 * (Prefs is_command_launch_wx_miniprogram).
 */
public class LaunchMiniProActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_mini_pro);
        // The extra is optional; with none, the portrait and nickname views keep their layout
        // defaults.
        User user = (User) getIntent().getSerializableExtra("ShowUserInfo");
        if (user != null) {
            ((SimpleDraweeView) findViewById(R.id.mini_pro_portrait)).setImageURI(user.getCompany());
            ((TextView) findViewById(R.id.mini_pro_nick)).setText(user.getPhone());
        }
        findViewById(R.id.mini_pro_open_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                // Requires at least one configured mini-program name; only the entry at index 0 is
                // ever launched.
                req.userName = MyApplication.dataConfig.getMiniProgramList().get(0);
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                // The API object is created with a null app id; sendReq returning false is read as
                // WeChat being absent, so the flag is only stored when the request was handed
                // over.
                if (WXAPIFactory.createWXAPI(LaunchMiniProActivity.this, null).sendReq(req)) {
                    Prefs.put("is_command_launch_wx_miniprogram", true);
                } else {
                    showToast("请先安装微信");
                }
                // finish runs on both branches, so one tap always ends the screen.
                finish();
            }
        });
    }
}
