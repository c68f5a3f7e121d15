/*
 * A dialog in R.style.Dialog with the pay_warn_dialog layout that shows a message and one button,
 * and the button's click dismisses it. Callers set the message, optionally with its size, and the
 * button label before showing it.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/** A notice with one button that closes it. */
public class PayWarnDialog extends Dialog {
    private final TextView messageText;
    private final TextView button;

    public PayWarnDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.pay_warn_dialog);
        messageText = (TextView) findViewById(R.id.pay_warn_message_tx);
        button = (TextView) findViewById(R.id.pay_warn_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setMessage(String message, int textSizeSp) {
        messageText.setText(message);
        // The size is in scaled pixels, so it follows the user's font-size setting; the
        // one-argument setMessage keeps the layout's size.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }
}
