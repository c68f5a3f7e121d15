/*
 * Paged list of the user's own appointment records for one type. PagedListFragment drives paging;
 * this subclass supplies the request for each offset, the parser, layout and view ids, and the
 * empty-state text.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.bean.AppointmentRecord;
import cn.pelderix.meetoftuhao.parser.ApiParser;

import frame.base.AdapterListener;
import frame.base.bean.PageList;
import frame.fragment.PagedListFragment;
import frame.net.request.ApiRequest;
import frame.http.model.ApiResponse;

/**
 * 展示约会列表（带分页功能）
 */
@SuppressLint("ValidFragment")
public class PagedDateFragment extends PagedListFragment<AppointmentRecord> {

    /**
     * Record type sent with every page request; the no-argument constructor leaves it 0.
     */
    private int type;

    public PagedDateFragment() {
    }

    public PagedDateFragment(AdapterListener<AppointmentRecord> adapterListener, int type) {
        super(adapterListener);
        this.type = type;
    }

    /**
     * Offset "0" means the first page, which is requested with a null offset; any other offset is
     * passed through.
     */
    @Override
    public ApiRequest requestPage(String offset) {
        if (offset.equals("0")) {
            return DynamicApi.getMyDates(null, type);
        }
        return DynamicApi.getMyDates(offset, type);
    }


    @Override
    public PageList<AppointmentRecord> parsePage(ApiResponse result) {
        return ApiParser.parseDateRecords(result.getJson());
    }

    @Override
    public int getListViewId() {
        return R.id.date_lv;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.date_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_datelist_nearby_listview;
    }

    /**
     * The empty text shows only when the page list holds no records.
     */
    @Override
    public void showEmptyState() {
        stopLoading();
        if (getPageAdapter().getPageList().getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("没有发起约见");
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
