/*
 * Holds one photo's id and address, both fixed when constructed, and a selected flag that can
 * change. Being Serializable, a Pic can be put into a Bundle or Intent extra.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/** One photo of a user's photo wall. */
public class Pic implements Serializable {
    private static final long serialVersionUID = 1L;

    private final long id;
    private final String url;
    private boolean selected;

    public Pic(long id, String url) {
        this.id = id;
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
