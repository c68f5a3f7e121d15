package com.elsatec.util;

/**
 * The screens' skin. The app ships one skin, compiled into its resources, so there is nothing to
 * load or reload.
 */
public class SkinManager {
    private static final SkinManager instance = new SkinManager();

    public static SkinManager getInstance() {
        return instance;
    }

    public void refresh() {
    }
}
