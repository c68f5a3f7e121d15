package cn.pelderix.meetoftuhao.module.setting;

import android.app.AlertDialog;
import android.content.Context;

import cn.pelderix.meetoftuhao.utils.MyApplication;

/** Shows the channel the app reports (the manifest's UMENG_CHANNEL). */
public class ChannelDialog extends AlertDialog {

    public ChannelDialog(Context context) {
        super(context);
        setMessage("渠道：" + MyApplication.getChannel());
    }
}
