/*
 * Reuses the two-button layout and relabels the buttons 放弃绑定 and 立即绑定. One click handler serves
 * both buttons. The dialog can't be cancelled, so the user must pick one; each tap closes it and
 * calls one listener method.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/** After a payment, asks a user with no bound phone to bind one: give up or bind. */
public class PayBindDialog extends Dialog implements View.OnClickListener {

    public interface OnBindListener {
        void onGiveUp();

        void onBind();
    }

    private final TextView messageText;
    private OnBindListener listener;

    public PayBindDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_two_buttons);
        messageText = (TextView) findViewById(R.id.dialog_message_tx);
        TextView giveUp = (TextView) findViewById(R.id.dialog_left_btn);
        TextView bind = (TextView) findViewById(R.id.dialog_right_btn);
        giveUp.setText("放弃绑定");
        bind.setText("立即绑定");
        giveUp.setOnClickListener(this);
        bind.setOnClickListener(this);
        // Neither the back key nor a touch outside closes it.
        setCancelable(false);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setOnBindListener(OnBindListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any view but the right button counts as giving up.
        if (v.getId() == R.id.dialog_right_btn) {
            // setOnBindListener must be called before the dialog is shown: the listener is called
            // with no null check.
            listener.onBind();
        } else {
            listener.onGiveUp();
        }
    }
}
