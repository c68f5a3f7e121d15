package com.elsatec.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The skinned screens' button: a plain Button that shows its pressed state. */
public class PressButton extends Button {

    public PressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
