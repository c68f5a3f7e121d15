/*
 * Shows a server-paged list in a RefreshListView. The first page is requested on view creation and
 * on each pull-down, and the page named by the last answer is requested when the list is scrolled
 * to its end. Each answer is parsed by the subclass and either replaces the rows or is appended to
 * them, and the empty view follows the row count.
 */
package frame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.base.BaseFragment;

import frame.base.AdapterListener;
import frame.base.bean.PageList;
import frame.http.model.ApiResponse;
import frame.net.request.ApiRequest;
import frame.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list the server pages: the first page ("0") on open and on pull, the next one (the page's
 * getNextPage, none when null) at the list's end. The rows are made by the AdapterListener.
 */
public abstract class PagedListFragment<T> extends BaseFragment {
    /**
     * Request ids: the id sent with a request is handed back with its answer, telling
     * handleResponse whether to replace the list (FIRST) or append to it (NEXT).
     */
    private static final int FIRST = 1;
    private static final int NEXT = 2;

    private AdapterListener<T> adapterListener;
    private PageAdapter pageAdapter;
    private RefreshListView listView;
    protected TextView emptyView;

    public PagedListFragment() {
    }

    public PagedListFragment(AdapterListener<T> adapterListener) {
        this.adapterListener = adapterListener;
    }

    public abstract ApiRequest requestPage(String offset);

    public abstract PageList<T> parsePage(ApiResponse result);

    public abstract int getListViewId();

    public abstract int getEmptyViewId();

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        emptyView = (TextView) root.findViewById(getEmptyViewId());
        listView = (RefreshListView) root.findViewById(getListViewId());
        // setup adds the header and footer bars and has to run before setAdapter.
        listView.setup();
        pageAdapter = new PageAdapter();
        listView.setAdapter(pageAdapter);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestPage("0").send(getRequestListener(), FIRST);
            }
        });
        listView.setOnLoadListener(new RefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                requestPage(pageAdapter.pageList.getNextPage()).send(getRequestListener(), NEXT);
            }
        });
        // The first page is requested at once, so the list fills without a pull.
        requestPage("0").send(getRequestListener(), FIRST);
        return root;
    }

    @Override
    public void handleResponse(ApiResponse response, int id) {
        PageList<T> page = parsePage(response);
        // A fresh list is built instead of changing the old one: with 20 rows listed, a NEXT page
        // of 10 gives 30, while a FIRST page of 10 gives 10.
        List<T> items = id == FIRST ? new ArrayList<T>() : new ArrayList<>(pageAdapter.pageList.getList());
        items.addAll(page.getList());
        pageAdapter.pageList = new PageList<>(items, page.getNextPage());
        pageAdapter.notifyDataSetChanged();
        // A null next page ends loading at the bottom and also hides the footer.
        listView.setCanLoadMore(page.getNextPage() != null);
        showEmptyState();
    }

    @Override
    public void onRequestError(int id) {
        // On failure the rows stay as they were, and only the spinners stop.
        super.onRequestError(id);
        stopLoading();
    }

    public PageAdapter getPageAdapter() {
        return pageAdapter;
    }

    /** Shows the empty view while nothing is listed. */
    public void showEmptyState() {
        stopLoading();
        emptyView.setVisibility(pageAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    protected void stopLoading() {
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    public class PageAdapter extends BaseAdapter {
        private PageList<T> pageList = new PageList<>(new ArrayList<T>(), null);

        public PageList<T> getPageList() {
            return pageList;
        }

        @Override
        public int getCount() {
            return pageList.getCount();
        }

        @Override
        public T getItem(int position) {
            return pageList.getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when a FIRST answer replaces the rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return adapterListener.getView(getItem(position), position, convertView, parent);
        }
    }
}
