package cn.pelderix.meetoftuhao.module.base.view.notice;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * The in-app notice of a new message: one for the app (noticeView), holding what a tap on it does,
 * which the home screen sets (open the conversation list). It shows who wrote and what over the top
 * of the screen in front (front, kept by BaseActivity while resumed) and goes away by itself.
 */
public class MessageNoticeView {
    public static final MessageNoticeView noticeView = new MessageNoticeView();

    /** How long a notice shows, in ms. */
    private static final long SHOW_TIME = 3000;

    /** The resumed screen; null when none of the app's is in front. */
    public Activity front;

    private View.OnClickListener clickListener;
    private TextView notice;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** Shows "name：text" over the screen in front, in place of a notice still shown. */
    public void show(String name, String text) {
        if (front == null) {
            return;
        }
        hide();
        final TextView view = new TextView(front);
        view.setText(name + "：" + text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xE0333333);
        int padding = MyApplication.screen.scaleValue(12);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        ((ViewGroup) front.findViewById(android.R.id.content)).addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        notice = view;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (notice == view) {
                    hide();
                }
            }
        }, SHOW_TIME);
    }

    private void hide() {
        if (notice != null && notice.getParent() != null) {
            ((ViewGroup) notice.getParent()).removeView(notice);
        }
        notice = null;
    }
}
