package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A page of the dates near a city, with the offset to ask for next. */
public class CityDate implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<AppointmentMessage> list = new ArrayList<>();
    private boolean hasMore;
    private String offset;

    public List<AppointmentMessage> getList() {
        return list;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
