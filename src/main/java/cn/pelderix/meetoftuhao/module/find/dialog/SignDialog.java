/*
 * Inflates sign_dialog and exposes its parts as public fields, so the caller fills in the coins,
 * the days or the reward image. The dialog only closes itself: a tap outside it or anywhere on its
 * root view does that. Its constructor takes the theme before the context.
 */
package cn.pelderix.meetoftuhao.module.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/** The daily sign-in's answer: the coins won, the days signed in a row or a reward image; a tap closes it. */
public class SignDialog extends Dialog {
    public final View coinLayout;
    public final TextView daysText;
    public final TextView coinText;
    public final View coinLabel;
    public final ImageView rewardImage;

    public SignDialog(int theme, Context context) {
        super(context, theme);
        setContentView(R.layout.sign_dialog);
        coinLayout = findViewById(R.id.sign_coin_ll);
        daysText = (TextView) findViewById(R.id.sign_days_tx);
        coinText = (TextView) findViewById(R.id.sign_coin_tx);
        coinLabel = findViewById(R.id.sign_coin_label_tx);
        rewardImage = (ImageView) findViewById(R.id.sign_reward_iv);
        // A touch outside the window closes it as well as the root tap below.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.sign_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
