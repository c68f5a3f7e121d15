/*
 * Builds a two-column layout in code from the string array. The left ListView lists the part
 * before ":" of each item, and a tap there refills the right ListView with that item's cities. The
 * province field tracks which item the right list shows, so a city tap reports a matching pair
 * after the dialog is dismissed.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;

import java.util.Arrays;

/**
 * Provinces on the left, the chosen province's cities on the right (R.array.city_picker: one
 * "province:city,city" item each), starting with the province given; the city tapped is handed
 * to the listener with its province.
 */
public class CityPickerDialog extends Dialog {

    public interface OnCitySelectedListener {
        void onCitySelected(String province, String city);
    }

    private OnCitySelectedListener listener;
    /**
     * Only showCities sets this, together with the city list, so it names the province whose
     * cities are listed.
     */
    private String province;

    public CityPickerDialog(Context context, int theme, String startProvince) {
        super(context, theme);
        final String[] items = context.getResources().getStringArray(R.array.city_picker);
        final String[] provinces = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            // provinces[i] and items[i] share an index, which the province click relies on to find
            // the cities.
            provinces[i] = items[i].split(":")[0];
        }
        LinearLayout root = new LinearLayout(context);
        root.setBackgroundColor(Color.WHITE);
        ListView provinceList = new ListView(context);
        final ListView cityList = new ListView(context);
        int height = context.getResources().getDisplayMetrics().heightPixels / 2;
        // Width 0 with weight 1 on each list splits the width in half, and both lists are half the
        // screen's height.
        root.addView(provinceList, new LinearLayout.LayoutParams(0, height, 1));
        root.addView(cityList, new LinearLayout.LayoutParams(0, height, 1));
        provinceList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, provinces));
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCities(cityList, items[position]);
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onCitySelected(province, (String) parent.getItemAtPosition(position));
                }
            }
        });
        // indexOf gives -1 for a province not in the list, null included, and max turns that into
        // 0, the first province.
        int start = Math.max(0, Arrays.asList(provinces).indexOf(startProvince));
        showCities(cityList, items[start]);
        setContentView(root);
    }

    private void showCities(ListView cityList, String item) {
        province = item.split(":")[0];
        // For "A:B,C" the province is "A" and the list shows B and C.
        cityList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, item.split(":")[1].split(",")));
    }

    public void setOnCitySelectedListener(OnCitySelectedListener listener) {
        this.listener = listener;
    }
}
