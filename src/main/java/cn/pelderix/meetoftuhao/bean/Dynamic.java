package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/** A feed entry (dynamic). */
public class Dynamic implements Serializable {
    private static final long serialVersionUID = 1L;
}
