/*
 * An ExpandableListView built from layout XML, with two helpers that open and close a group.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** The pay list: an ExpandableListView whose groups open and close animated. */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        // Returns what expandGroup returns, with the animate flag set.
        return expandGroup(groupPos, true);
    }

    public boolean collapseGroupWithAnimation(int groupPos) {
        // Uses plain collapseGroup, which takes no animate flag.
        return collapseGroup(groupPos);
    }
}
