package frame.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One page of a list the server pages, with the page (or offset) to ask for next. */
public class PageList<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<T> list = new ArrayList<>();
    private String nextPage;

    public PageList(List<T> list, String nextPage) {
        this.list = list;
        this.nextPage = nextPage;
    }

    public List<T> getList() {
        return list;
    }

    public String getNextPage() {
        return nextPage;
    }

    public int getCount() {
        return list.size();
    }
}
