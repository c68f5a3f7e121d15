package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/** The app's configuration (MyApplication.appConfig), handed to the conversion tracker. */
public class AppConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Whether the pay entries (recharge, coins, VIP) are hidden. */
    private boolean payHidden;

    public boolean isPayHidden() {
        return payHidden;
    }
}
