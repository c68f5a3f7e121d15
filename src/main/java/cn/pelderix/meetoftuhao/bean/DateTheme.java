package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/** A date theme (a place or activity to date at). A single theme of type 3 has a screen of its own. */
public class DateTheme implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private int type;
    private boolean single;
    private String description;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
