package cn.pelderix.meetoftuhao.module.base.view.notice;

import android.view.View;

/**
 * The in-app notice of a new message: one for the app (noticeView), holding what a tap on it does,
 * which the home screen sets (open the conversation list).
 */
public class MessageNoticeView {
    public static final MessageNoticeView noticeView = new MessageNoticeView();

    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
