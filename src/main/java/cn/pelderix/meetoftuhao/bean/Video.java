package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * Holds only a download flag, with no accessors.
 */
public class Video implements Serializable {
    private static final long serialVersionUID = 7959547530787428627L;

    /**
     * Starts as false, not null.
     */
    private Boolean downloaded = false;

}
