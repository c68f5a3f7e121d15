package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/** The top bar of a screen (layout title_bar): a back icon that closes the screen and a title. */
public class TitleBar {
    private final Activity activity;
    private final View bar;

    public TitleBar(Activity activity, View bar) {
        this.activity = activity;
        this.bar = bar;
    }

    public void setBackAndTitle(int backIcon, String title) {
        ImageView back = (ImageView) bar.findViewById(R.id.title_bar_back_iv);
        back.setImageResource(backIcon);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        ((TextView) bar.findViewById(R.id.title_bar_title_tx)).setText(title);
    }
}
