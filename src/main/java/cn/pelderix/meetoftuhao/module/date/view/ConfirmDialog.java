/*
 * A question dialog on the shared two-button layout. The constructor loads the layout, finds the
 * four views and wires both buttons. Callers then set the texts through the public fields or
 * setMessage and register one confirm listener.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/** A question with two buttons: the left one closes it, the right one confirms. */
public class ConfirmDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public final TextView leftButton;
    public final TextView rightButton;
    public final TextView titleText;
    public final TextView messageText;
    private OnConfirmListener listener;

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.dialog_two_buttons);
        titleText = (TextView) findViewById(R.id.dialog_title_tx);
        messageText = (TextView) findViewById(R.id.dialog_message_tx);
        leftButton = (TextView) findViewById(R.id.dialog_left_btn);
        rightButton = (TextView) findViewById(R.id.dialog_right_btn);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already closed by the time onConfirm runs.
                dismiss();
                // With no listener, the right button only closes the dialog, like the left one.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        // A later call replaces the earlier listener; passing null turns confirm into a plain
        // close.
        this.listener = listener;
    }
}
