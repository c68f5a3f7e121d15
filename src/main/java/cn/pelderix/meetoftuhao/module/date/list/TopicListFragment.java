/*
 * Shows a pull-to-refresh list of date themes, first from the cache key "datelist_date_where" and
 * then from a request for page 1 that is always sent. Refresh (id 21) replaces the ThemeList and
 * recaches it; load-more (id 22) appends the next page and keeps that response's page number for
 * the next request. finishRefresh and finishLoadMore enable or disable load-more from hasMore. Row
 * taps come from ThemeAdapter through the Handler and open a theme screen.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.base.BaseFragment;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.ThemeAdapter;
import cn.pelderix.meetoftuhao.net.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.ApiParser;

import frame.http.model.ApiResponse;
import frame.util.AppLogger;
import frame.util.ObjectCache;
import frame.view.RefreshListView;

import org.json.JSONObject;

/**
 * <p>
 * <p>
 * <p>
 * 主题
 * </p>
 */
public class TopicListFragment extends BaseFragment {

    private View rootView;
    public RefreshListView topicsListView;
    private TextView emptyText;
    private ObjectCache<ThemeList> themeCache;
    /**
     * Starts as an empty ThemeList so initViews can give the adapter a list before initData swaps
     * in the cached value.
     */
    private ThemeList themes = new ThemeList();
    private ThemeAdapter adapter;
    /**
     * Told to clear its selection with -1 before a theme screen opens.
     */
    private TopicSelectionListener listener;
    /**
     * Read only in initListView, so it must be set before the view is first created.
     */
    private AbsListView.OnScrollListener scrollListener;

    /**
     * Stores the index under "index"; nothing in this class reads it back.
     */
    public static TopicListFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The root view is reused across view recreation: setup runs once, and later calls detach it
     * from its old parent so it can be returned again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yh_topics_listview, container, false);
            initViews();
            initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Must run before initData, which calls adapter.setData.
     */
    private void initViews() {
        topicsListView = rootView.findViewById(R.id.topics_lv);
        emptyText = rootView.findViewById(R.id.topics_lv_nullTx);
        emptyText.setText("抱歉，暂时没有数据，请稍后...");
        initListView();
        adapter = new ThemeAdapter(getActivity(), themes.getList(), handler);
        topicsListView.setAdapter(adapter);
    }

    /**
     * Load-more starts off and is enabled only after a response reports hasMore.
     */
    private void initListView() {
        //下拉刷新
        topicsListView.setup();
        topicsListView.setOnRefreshListener(refreshListener);
        if (scrollListener != null) {
            topicsListView.setOnMyScrollListener(scrollListener);
        }
        topicsListView.setCanRefresh(true);
        topicsListView.setCanLoadMore(false);
        topicsListView.setOnLoadListener(null);
    }

    /**
     * A cached list, if any, is shown first; the page-1 request then replaces it through response
     * id 21.
     */
    protected void initData() {
        //读取缓存
        themeCache = new ObjectCache<>();
        themes = themeCache.read("datelist_date_where");
        if (themes != null) {
            adapter.setData(themes.getList());
        }
        //每次启动都强制刷新数据
        DynamicApi.getThemes(1).send(getRequestListener(), 21, "refresh");
    }

    /**
     * Cancels a pending load-more so its page cannot be appended to the list this refresh
     * replaces; offline, the header is closed after 200 ms.
     */
    public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            cancelRequest("loadmore");
            topicsListView.onLoadMoreComplete();
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                DynamicApi.getThemes(1).send(getRequestListener(), 21, "refresh");
            } else {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        AppLogger.log("rururuurur", "");
                        topicsListView.onRefreshComplete();
                    }
                }, 200);
                showNoNetworkTip("");
            }
        }
    };
    /**
     * Requests the page number stored from the last response, with id 22 and tag "loadmore"; a
     * pending refresh is cancelled first.
     */
    RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {
        @Override
        public void onLoad() {
            cancelRequest("refresh");
            topicsListView.onRefreshComplete();
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                DynamicApi.getThemes(themes.getPage()).send(getRequestListener(), 22, "loadmore");
            } else {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        topicsListView.onLoadMoreComplete();
                    }
                }, 200);
                showNoNetworkTip("");
            }
        }
    };

    /**
     * The id matches the request: 21 refresh, 22 load more. Each case acts only when the status
     * read from the response is 0 and shows the server's "msg" otherwise.
     */
    @Override
    public void handleResponse(ApiResponse response, int id) {
        super.handleResponse(response, id);
        JSONObject result = response.getJson();
        switch (id) {
            //刷新
            case 21:
                if (result.optInt("") == 0) {
                    themes = ApiParser.parseThemeList(response.getJson());
                    // The empty text follows the new list: visible for zero themes, hidden
                    // otherwise.
                    emptyText.setVisibility(themes.getList().isEmpty() ? View.VISIBLE : View.GONE);
                    finishRefresh();
                    //保存数据
                    ObjectCache.save("datelist_date_where", themes);
                } else {
                    showToast(result.optString("msg"));
                }
                break;
            case 22:
                if (result.optInt("") == 0) {
                    ThemeList list = ApiParser.parseThemeList(response.getJson());
                    // Appends the new page and copies its hasMore and page number, which the next
                    // load-more sends.
                    themes.getList().addAll(list.getList());
                    themes.setHasMore(list.hasMore());
                    themes.setPage(list.getPage());
                    finishLoadMore();
                } else {
                    showToast(result.optString("msg"));
                }
                break;
        }
    }

    /**
     * Stops both the refresh and load-more indicators, since either request may have failed.
     */
    @Override
    public void onRequestError(int code) {
        super.onRequestError(code);
        topicsListView.onRefreshComplete();
        topicsListView.onLoadMoreComplete();
    }

    @Override
    protected void onEmpty() {
    }

    /**
     * When no more pages exist, load-more is switched off; the listener stays attached.
     */
    private void finishLoadMore() {
        adapter.setData(themes.getList());
        topicsListView.onLoadMoreComplete();
        if (themes.hasMore()) {
            //还有更多
            topicsListView.setOnLoadListener(loadMoreListener);
        } else {
            topicsListView.setCanLoadMore(false);
        }
    }

    /**
     * Re-enables load-more after a refresh when the first page reports more.
     */
    private void finishRefresh() {
        adapter.setData(themes.getList());
        //刷新完成
        topicsListView.onRefreshComplete();
        if (themes.hasMore()) {
            //还有更多
            topicsListView.setOnLoadListener(loadMoreListener);
            topicsListView.setCanLoadMore(true);
        } else {
            topicsListView.setCanLoadMore(false);
        }
        topicsListView.setCanRefresh(true);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message sent by ThemeAdapter with the DateTheme in msg.obj; unlike
                // NearbyDateFragment, any single theme opens SingleThemeActivity, whatever its
                // type.
                case 666:
                    //***主题详情***//
                    if (listener != null) {
                        listener.clearSelection(-1);
                    }
                    DateTheme theme = (DateTheme) msg.obj;
                    if (theme.isSingle()) {
                        openActivity(SingleThemeActivity.class, "theme_id", "" + theme.getId());
                    } else {
                        openActivity(DateThemeDetailActivity.class, "theme_id", "" + theme.getId());
                    }
                    break;
            }
        }
    };

    /**
     * Called with -1 just before a theme screen opens.
     */
    public interface TopicSelectionListener {

        void clearSelection(int index);
    }

    public void setScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setListener(TopicSelectionListener listener) {
        this.listener = listener;
    }
}
