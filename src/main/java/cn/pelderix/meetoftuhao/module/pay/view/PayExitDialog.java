/*
 * Uses R.style.Dialog whatever the caller passes. It shows a fixed question with the buttons 离开
 * and 继续支付. The back key still closes it without calling the listener.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/** Asks whether to leave the pay screen without paying. The int is the caller's kind of exit. */
public class PayExitDialog extends Dialog implements View.OnClickListener {

    public interface OnExitListener {
        void onConfirm();

        void onCancel();
    }

    private OnExitListener listener;

    public PayExitDialog(Context context, int kind) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_two_buttons);
        ((TextView) findViewById(R.id.dialog_message_tx)).setText("订单还未支付，确定要离开吗？");
        TextView leave = (TextView) findViewById(R.id.dialog_left_btn);
        TextView stay = (TextView) findViewById(R.id.dialog_right_btn);
        leave.setText("离开");
        stay.setText("继续支付");
        leave.setOnClickListener(this);
        stay.setOnClickListener(this);
    }

    /**
     * Must be set before the dialog is shown: onClick calls the listener with no null check.
     */
    public void setOnExitListener(OnExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // onConfirm means leave (the left button 离开); onCancel means keep paying.
        if (v.getId() == R.id.dialog_left_btn) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
