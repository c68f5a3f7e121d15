/*
 * Collects one page of date themes: the list starts empty and is filled in place through getList.
 * hasMore and page tell the caller whether to ask again and with which page number.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A page of date themes, with the page to ask for next. */
public class ThemeList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Created up front and never reassigned, so getList never returns null; callers add to the
     * returned list rather than replacing it.
     */
    private List<DateTheme> list = new ArrayList<>();
    private boolean hasMore;
    private int page;

    public List<DateTheme> getList() {
        return list;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
