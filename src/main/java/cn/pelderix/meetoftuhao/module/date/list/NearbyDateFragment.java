/*
 * Shows a pull-to-refresh list of nearby appointment posts, first from the list cached under
 * "yk_city_date_list" and then from a refresh request that is always sent. Refresh (id 21) and
 * load-more (id 22) responses come back through handleResponse, which parses a CityDate, splices
 * theme-push rows in with mergeThemePushes, and then turns load-more on or off from hasMore. The
 * adapter reports row actions through the Handler by msg.what: block a post, open a theme, open a
 * post's detail, reply to a post, or open or download an advertised app. A reply goes out as
 * request 444; on success it bumps the non-VIP daily count, sends a chat message to the poster and
 * marks the row as replied.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.AppointmentAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.im.RongHelper;
import cn.pelderix.meetoftuhao.net.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.ApiParser;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.ApkFileUtils;
import cn.pelderix.meetoftuhao.utils.ChatMessageHandler;
import cn.pelderix.meetoftuhao.utils.JsonParamBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.OrderLogger;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.Analytics;
import frame.http.model.ApiResponse;
import frame.util.AppLogger;
import frame.util.ObjectCache;
import frame.util.Prefs;
import frame.view.RefreshListView;

import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * <p>
 * <p>
 * 约见
 * </p>
 */
public class NearbyDateFragment extends BaseFragment {

    public RefreshListView listView;
    private TextView emptyText;
    private ObjectCache<CityDate> cityCache;
    /**
     * Starts as an empty CityDate so initViews can build the adapter on its list before initData
     * replaces this field with the cached value.
     */
    private CityDate cityDate = new CityDate();
    private AppointmentAdapter adapter;
    private View rootView;
    private ConfirmDialog dialog;
    /**
     * Row index saved when the block dialog opens; removeItem uses it when the block response (id
     * 4) arrives, so it must not change while that request is pending.
     */
    private int pendingPosition;
    /**
     * Post opened in the detail screen; onActivityResult changes its reply state when that screen
     * returns.
     */
    private AppointmentMessage selectedMessage;
    /**
     * Post targeted by the reply request; case 444 in handleResponse reads it, so it is set
     * (handler case 36) before applyAppointment sends the request.
     */
    private AppointmentMessage replyMessage;
    private DateSelectionListener selectionListener;
    /**
     * Read only once, in initListView, so it must be set through setScrollListener before the view
     * is first created.
     */
    private AbsListView.OnScrollListener scrollListener;
    /**
     * Passed to startActivityForResult in handler case 35 and matched again in onActivityResult.
     */
    private final int requestCode = 150;

    /**
     * Tries three routes in order: launch the package if installed; else install "<pkgName>.apk"
     * from the public Downloads folder if it exists and validates; else download it under that
     * name when the network is up. For pkgName "a.b" the file checked and downloaded is
     * Downloads/a.b.apk, so a finished download is found by the next call.
     */
    private void openOrDownloadApp(final String pkgName, final String downloadUrl) {
        if (ApkFileUtils.isInstalled(getContext(), pkgName)) {
            ApkFileUtils.launch(getActivity(), pkgName);
            ApkFileUtils.recordLaunch(pkgName);
            return;
        }

        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), pkgName + ".apk");
        if (ApkFileUtils.fileExists(apkFile)) {
            if (ApkFileUtils.isApkValid(getContext(), apkFile.getPath())) {
                ApkFileUtils.install(getContext(), Uri.fromFile(apkFile));
                ApkFileUtils.recordPackage(pkgName);
            } else {
                showToast("");
            }
            // Returning here keeps an existing file, valid or not, from being downloaded again.
            return;
        }

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            ApkFileUtils.download(getContext(), downloadUrl, apkFile.getName());
            ApkFileUtils.recordPackage(pkgName);
            Analytics.trackAdDownload(pkgName);
            showToast("应用开始下载");
        } else {
            showToast("");
        }
    }

    /**
     * Stores the index under "index"; nothing in this class reads it back.
     */
    public static NearbyDateFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        NearbyDateFragment fragment = new NearbyDateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The root view is kept across view recreation, so initViews and initData run only on the
     * first call; later calls detach it from its old parent, because a View with a parent cannot
     * be added to another container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yh_datelist_nearby_listview, container, false);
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
     * Must run before initData, which calls adapter.setData; the adapter gets the Handler below so
     * row clicks arrive as messages.
     */
    private void initViews() {
        listView = rootView.findViewById(R.id.date_lv);
        emptyText = rootView.findViewById(R.id.date_lv_nullTx);
        emptyText.setText("");
        initListView();
        adapter = new AppointmentAdapter(getActivity(), cityDate.getList(), handler);
        listView.setAdapter(adapter);
    }

    /**
     * Load-more starts disabled with no listener; finishRefresh and finishLoadMore attach
     * loadMoreListener and enable it only when the server reports hasMore.
     */
    private void initListView() {
        //下拉刷新
        listView.setup();
        listView.setOnRefreshListener(refreshListener);
        if (scrollListener != null) {
            listView.setOnMyScrollListener(scrollListener);
        }
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    /**
     * The cached list is shown at once if present; cache reads can yield null, and cityDate then
     * stays null until the refresh response replaces it.
     */
    protected void initData() {
        //读取缓存
        cityCache = new ObjectCache<>();
        cityDate = cityCache.read("yk_city_date_list");
        if (cityDate != null) {
            adapter.setData(cityDate.getList());
        }
        //每次启动都强制刷新数据
        refreshData();
    }

    /**
     * Cancels any pending load-more (tag "loadmore") so an older page cannot be appended to the
     * list this refresh replaces. Offline, the refresh header is closed after 200 ms rather than
     * at once.
     */
    public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            cancelRequest("loadmore");
            listView.onLoadMoreComplete();
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                refreshData();
            } else {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        AppLogger.log("rururuurur", "");
                        listView.onRefreshComplete();
                    }
                }, 200);
                showNoNetworkTip("");
            }
        }
    };
    /**
     * Mirror of refreshListener: cancels a pending refresh (tag "refresh") before asking for the
     * next page, and closes the footer after 200 ms when offline.
     */
    RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {
        @Override
        public void onLoad() {
            cancelRequest("refresh");
            listView.onRefreshComplete();
            MobclickAgent.onEvent(getActivity(), "");
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                loadMoreData();
            } else {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.onLoadMoreComplete();
                    }
                }, 200);
                showNoNetworkTip("");
            }
        }
    };

    /**
     * The id is the one each request was sent with: 21 refresh, 22 load more, 444 reply, 4 block;
     * each case acts only when the status read from the response is 0 and shows the server's "msg"
     * otherwise.
     */
    @Override
    public void handleResponse(ApiResponse response, int id) {
        super.handleResponse(response, id);
        JSONObject result = response.getJson();
        switch (id) {
            //刷新
            case 21:
                if (result.optInt("") == 0) {
                    cityDate = ApiParser.parseCityDate(response.getJson());
                    // Emptiness is checked before theme pushes are merged, so a page with only
                    // theme rows still shows the empty text.
                    emptyText.setVisibility(cityDate.getList().isEmpty() ? View.VISIBLE : View.GONE);
                    mergeThemePushes(cityDate.getList(), response.getJson());
                    finishRefresh();
                    //保存数据
                    ObjectCache.save("yk_city_date_list", cityDate);
                } else {
                    showToast(result.optString("msg"));
                }
                break;
            case 22:
                if (result.optInt("") == 0) {
                    CityDate data = ApiParser.parseCityDate(response.getJson());
                    mergeThemePushes(data.getList(), response.getJson());
                    // Appends to the current list; the new offset is what the next loadMoreData
                    // sends.
                    cityDate.getList().addAll(data.getList());
                    cityDate.setHasMore(data.hasMore());
                    cityDate.setOffset(data.getOffset());
                    finishLoadMore();
                } else {
                    showToast(result.optString("msg"));
                }
                break;
            case 444:
                // Closes the loading shown by applyAppointment, whatever the status.
                dismissLoading();
                if (result.optInt("") == 0) {
                    if (!MyApplication.isVip()) {
                        // Only non-VIP users have their daily reply count raised, e.g. 2 becomes
                        // 3.
                        int currentNum = MyApplication.dateStats.getTodayDateCount();
                        MyApplication.dateStats.setTodayDateCount(currentNum + 1);
                        AppLogger.log("xxx", "今天已约见次数             " + MyApplication.dateStats.getTodayDateCount());
                    }
                    ChatMessageHandler.updateContactInfo("" + replyMessage.getIssuer().getUserNumber(), null, null, true, null, null, null, null, null);
                    long reply_id = Long.parseLong(result.optString("reply_id"));

                    long uid = MyApplication.currentUser.getUserNumber();
                    // Builds the structured payload sent with the chat message below, tying it to
                    // this post id and the server's reply_id.
                    String infoJson = JsonParamBuilder.buildDateDetailJson("addreply", replyMessage.getId(), reply_id, uid, "");
                    //发送申请信息
                    ChatMessageHandler.sendMessage("我很有兴趣赴约，怎么联系你。", "" + replyMessage.getIssuer().getUserNumber(), infoJson, null, 0);
                    ChatMessageHandler.setChatFlag("" + replyMessage.getIssuer().getUserNumber(), 1);
                    RongHelper.refreshUserInfo(new UserInfo("" + replyMessage.getIssuer().getUserNumber(), replyMessage.getIssuer().getPhone(), Uri.parse(replyMessage.getIssuer().getWechat())));
                    Analytics.trackReplySuccess();
                    // With reply state 1, handleAppointmentClick refuses a second reply to this
                    // row.
                    replyMessage.setReplyState(1);
                    adapter.notifyDataSetChanged();
                    showToast("应约成功，请耐心等待回复！");
                } else {
                    showToast(result.optString("msg"));
                }
                break;
            //删除
            case 4:
                if (result.optInt("") == 0) {
                    // Removes the row recorded when the block dialog opened.
                    removeItem(pendingPosition);
                } else {
                    showToast(result.optString("msg"));
                }
                break;
        }
    }

    /**
     * Turns each theme push into a type "400" row: a null anchor appends it, anchor -1 puts it
     * first, any other anchor puts it right after the row with that id, and a push whose anchor
     * matches no row is dropped. Pushes are placed in order, so later ones see earlier inserts:
     * ids [5, 7] with anchors 5 then -1 become [P2, 5, P1, 7].
     */
    private void mergeThemePushes(List<AppointmentMessage> dates, JSONObject data) {
        List<DateThemePush> themePushes = ApiParser.parseThemePushes(data);
        for (int i = 0; i < themePushes.size(); i++) {
            DateThemePush themePush = themePushes.get(i);
            AppointmentMessage msg = new AppointmentMessage();
            msg.setType("400");
            msg.setTheme(themePush.getTheme());
            if (themePush.getAnchorId() == null) {
                dates.add(msg);
                continue;
            }
            if (themePush.getAnchorId() == -1L) {
                dates.add(0, msg);
                continue;
            }
            // The loop breaks right after inserting, so the growing list size does not cause a
            // second insertion.
            for (int j = 0; j < dates.size(); j++) {
                if (dates.get(j).getId() != null && dates.get(j).getId().equals(themePush.getAnchorId())) {
                    dates.add(j + 1, msg);
                    break;
                }
            }
        }
    }

    private void removeItem(int pendingPosition) {
        // The row is removed from the fragment's list and from the adapter at the same index.
        cityDate.getList().remove(pendingPosition);
        adapter.remove(pendingPosition);
    }

    @Override
    public void onRequestError(int code) {
        // Both indicators are stopped because the error carries no hint of which request failed.
        super.onRequestError(code);
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    @Override
    protected void onEmpty() {
    }

    /**
     * When no pages remain, load-more is turned off; the listener stays attached.
     */
    private void finishLoadMore() {
        adapter.setData(cityDate.getList());
        listView.onLoadMoreComplete();
        if (cityDate.hasMore()) {
            //还有更多
            listView.setOnLoadListener(loadMoreListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    /**
     * A refresh restarts paging, so load-more is re-enabled here when the first page says more
     * exist.
     */
    private void finishRefresh() {
        adapter.setData(cityDate.getList());
        //刷新完成
        listView.onRefreshComplete();
        if (cityDate.hasMore()) {
            //还有更多
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }

    /**
     * Builds the first-page query with request id 21 and tag "refresh". lookingFor 0 becomes 1 and
     * 1 becomes 0; any other value, or no user, becomes 2. The other filters come from Prefs, with
     * defaults 0 for time and money and -1 for the date type.
     */
    protected void refreshData() {
        AppLogger.log("xxx", "refreshData");
        Integer sex = MyApplication.currentUser == null ? 2 : MyApplication.currentUser.getLookingFor().intValue();
        // 查询与自己相反的性别
        if (sex != null && sex == 0) {
            sex = 1;
        } else if (sex != null && sex == 1) {
            sex = 0;
        } else {
            sex = 2;
        }
        String city = Prefs.getString("jm_filter_city", "");
        int time = Prefs.getInt("time", 0);
        int money = Prefs.getInt("money", 0);
        int dateTypeLocal = Prefs.getInt("date_type_local", -1);
        String locationCity = Prefs.getString("jm_city");
        String district = Prefs.getString("jm_district");
        DynamicApi.getCityDates("", sex, time, money, dateTypeLocal, city, locationCity, district).send(getRequestListener(), 21, "refresh");
    }

    /**
     * Same query as refreshData except for the offset from the last response, id 22 and tag
     * "loadmore", which refreshListener cancels.
     */
    protected void loadMoreData() {
        AppLogger.log("xxx", "loadMoreData");
        Integer sex = MyApplication.currentUser == null ? 2 : MyApplication.currentUser.getLookingFor().intValue();
        // 查询与自己相反的性别
        if (sex != null && sex == 0) {
            sex = 1;
        } else if (sex != null && sex == 1) {
            sex = 0;
        } else {
            sex = 2;
        }
        String city = Prefs.getString("jm_filter_city", "");
        int time = Prefs.getInt("time", 0);
        int money = Prefs.getInt("money", 0);
        int dateTypeLocal = Prefs.getInt("date_type_local", -1);
        String locationCity = Prefs.getString("jm_city");
        String district = Prefs.getString("jm_district");
        DynamicApi.getCityDates(cityDate.getOffset() + "", sex, time, money, dateTypeLocal, city, locationCity, district).send(getRequestListener(), 22, "loadmore");
    }

    /**
     * Receives row actions from AppointmentAdapter; msg.what picks the action and msg.obj carries
     * the row's item or position.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    final AppointmentMessage appointment = (AppointmentMessage) msg.obj;
                    pendingPosition = msg.arg1;
                    // A new dialog is built only when none is showing, so repeated taps do not
                    // stack dialogs.
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new ConfirmDialog(getActivity(), R.style.Dialog);
                        dialog.setMessage("");
                        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if (MyApplication.currentUser == null) {
                                    ActivityJumper.startActivityWithFlagIfLoggedIn(getActivity(), getActivity().getClass(), "goBackOnlyFinish", true);
                                } else {
                                    // The block response comes back as id 4 and removes the row at
                                    // pendingPosition.
                                    DynamicApi.blockDate(appointment.getId(), 0).send(getRequestListener(), 4, "blockDate");
                                }
                            }
                        });
                        dialog.show();
                    }
                    break;
                case 34:
                    DateTheme theme = (DateTheme) msg.obj;
                    // Only a type 3 theme that is single opens SingleThemeActivity; every other
                    // theme opens the detail screen.
                    if (theme.getType() == 3 && theme.isSingle()) {
                        ActivityJumper.startActivityWithExtra(getActivity(), SingleThemeActivity.class, "theme_id", "" + theme.getId());
                    } else {
                        ActivityJumper.startActivityWithExtra(getActivity(), DateThemeDetailActivity.class, "theme_id", "" + theme.getId());
                    }
                    break;
                case 35:
                    //***申请详情***//
                    OrderLogger.logDateDetail();
                    if (selectionListener != null) {
                        selectionListener.clearDateSelection(-1);
                    }
                    selectedMessage = (AppointmentMessage) msg.obj;
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(getActivity(), DetailTestActivitiy.class);
                    // The post id, issuer number and page tag go to the detail screen through
                    // Prefs, not Intent extras.
                    Prefs.put("appointmentID", selectedMessage.getId());
                    Prefs.put("issueID", selectedMessage.getIssuer().getUserNumber());
                    Prefs.put("pageTag", "MeetList");
                    startActivityForResult(intent, requestCode);
                    break;
                case 36:
                    // Here msg.obj is a position into cityDate's list, not an item, so it must
                    // match that list's indexes.
                    int pos = (Integer) msg.obj;
                    replyMessage = cityDate.getList().get(pos);
                    handleAppointmentClick(replyMessage);
                    break;
                //下载
                case 37:
                    Ad ad = (Ad) msg.obj;
                    Analytics.trackAdClick(ad.getPackageName());
                    openOrDownloadApp(ad.getPackageName(), ad.getDownloadUrl());
                    break;
            }
        }
    };

    /**
     * Posts by the current user are refused first. Then state 0 with reply state 0 sends a reply,
     * reply state 1 or state 1 says it was already answered, states 4 to 6 say it was cancelled,
     * and other states do nothing.
     */
    private void handleAppointmentClick(AppointmentMessage appointment) {
        int state = appointment.getState();
        if (appointment.getIssuer().getUserNumber().longValue() == MyApplication.getCurrentUserId()) {
            showToast("不能约见自己");
            return;
        }
        switch (state) {
            case 0:
                if (appointment.getReplyState() == 0) {
                    applyAppointment(appointment);
                } else if (appointment.getReplyState() == 1) {
                    showToast("您已应约过此次约见，不能再次应约");
                }
                break;
            //已应约
            case 1:
                showToast("您已应约过此次约见，不能再次应约");
                break;
            case 2:
                showToast("");
                break;
            case 3:
                showToast("");
                break;
            case 4:
            case 5:
            case 6:
                showToast("抱歉，约见已取消");
                break;
            default:
                break;
        }
    }

    /**
     * VIP users, and posts whose deposit is null or truncates to 0, reply at once as request 444;
     * others are sent to VipActivity. intValue truncates, so a deposit of 0.5 counts as none.
     */
    protected void applyAppointment(AppointmentMessage appointment) {

        Double predeposit = appointment.getDeposit();

        if (MyApplication.isVip() || predeposit == null || predeposit.intValue() == 0) {
            showLoading("addReply");
            DynamicApi.addReply(appointment.getId(), null, null, null, 0L, 0).send(getRequestListener(), 444, "addReply");
        } else {
            openActivity(VipActivity.class);
        }
    }

    /**
     * RESULT_OK from the detail screen marks the opened post as replied, code 507 marks it
     * unreplied, and any other result leaves it alone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                selectedMessage.setReplyState(1);
                adapter.notifyDataSetChanged();
            } else if (resultCode == 507) {
                selectedMessage.setReplyState(0);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handler case 35 calls clearDateSelection(-1) before opening a post's detail.
     */
    public interface DateSelectionListener {

        void clearDateSelection(int index);

    }

    public void setScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setSelectionListener(DateSelectionListener listener) {
        this.selectionListener = listener;
    }
}
