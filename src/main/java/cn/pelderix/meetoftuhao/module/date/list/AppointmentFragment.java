package cn.pelderix.meetoftuhao.module.date.list;

import android.os.Bundle;

/** The dates tab's first page for a VIP in appointment mode ("约见面"): the dates to meet, listed as the nearby dates are. */
public class AppointmentFragment extends NearbyDateFragment {

    public static AppointmentFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        AppointmentFragment fragment = new AppointmentFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
