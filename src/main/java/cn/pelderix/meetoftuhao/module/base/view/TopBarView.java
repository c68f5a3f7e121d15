package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.erotsy.cltdsso.R;

/**
 * The views of a screen's top bar: on the left the back icon and the location (icon and city,
 * the left layout), in the centre a subtitle and two tabs with the second one's dot, on the
 * right an icon and the finish button.
 */
public class TopBarView {
    public final View backIcon;
    public final View leftLayout;
    public final View cityLayout;
    public final ImageView locationIcon;
    public final TextView locationText;
    public final View centerArea;
    public final View subtitleView;
    public final CompoundButton firstTabButton;
    public final CompoundButton secondTabButton;
    public final View topicDot;
    public final View rightArea;
    public final View rightIcon;
    public final TextView finishButton;

    public TopBarView(Context context, View root) {
        backIcon = root.findViewById(R.id.top_back_iv);
        leftLayout = root.findViewById(R.id.top_segment_left_img_text_ll);
        cityLayout = leftLayout;
        locationIcon = (ImageView) root.findViewById(R.id.top_location_iv);
        locationText = (TextView) root.findViewById(R.id.top_location_tx);
        centerArea = root.findViewById(R.id.top_center_ll);
        subtitleView = root.findViewById(R.id.top_subtitle_tx);
        firstTabButton = (CompoundButton) root.findViewById(R.id.top_center_segment_red_first_rb);
        secondTabButton = (CompoundButton) root.findViewById(R.id.top_center_segment_red_second_rb);
        topicDot = root.findViewById(R.id.top_topic_dot_iv);
        rightArea = root.findViewById(R.id.top_right_ll);
        rightIcon = root.findViewById(R.id.top_right_iv);
        finishButton = (TextView) root.findViewById(R.id.top_segment_finish_tx);
    }
}
