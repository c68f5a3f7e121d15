package cn.pelderix.meetoftuhao.utils;

import com.facebook.soloader.SoLoader;

/** Robolectric's stand-in for MyApplication: SoLoader has no native library folder here. */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
