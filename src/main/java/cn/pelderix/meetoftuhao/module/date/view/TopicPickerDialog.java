/*
 * The dialog's whole content is a white list of the names, built in code. A tap closes the dialog
 * and reports the name and id at the same position. names and ids are parallel arrays, so ids
 * needs at least as many entries as names.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** Lists the date types; the one tapped is handed to the listener with its id. */
public class TopicPickerDialog extends Dialog {

    public interface OnTopicSelectedListener {
        void onTopicSelected(String name, int id);
    }

    private OnTopicSelectedListener listener;

    public TopicPickerDialog(Context context, int theme, final String[] names, final int[] ids) {
        super(context, theme);
        ListView list = new ListView(context);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    // The tapped position indexes both arrays: a tap on the third row gives
                    // names[2] and ids[2].
                    listener.onTopicSelected(names[position], ids[position]);
                }
            }
        });
        setContentView(list);
    }

    public void setOnTopicSelectedListener(OnTopicSelectedListener listener) {
        this.listener = listener;
    }
}
