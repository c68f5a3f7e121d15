/*
 * Shows the current user's own profile page: a header, up to three photos, profile details, and
 * buttons that open the editing, settings, payment, coin, VIP and date screens. The view is
 * inflated once and kept in rootView. onStart fills it from MyApplication.currentUser, and
 * loadHomeData requests the full home data, whose reply in handleResponse replaces personalHome
 * and user and fills the views again. loadPending stays true until one successful reply, so
 * lazyLoad, onResume and onHiddenChanged fetch again only while it is set. Picked photos become a
 * PublishStateBean handed to PublishManager, and the result comes back as a "refreshState"
 * broadcast that is only listened for between onResume and onPause.
 */
package com.elsatec.datelist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.base.BaseFragment;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.im.RongHelper;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishManager;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.parser.ApiParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.erotsy.cltdsso.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elsatec.activity.HomeActivity;
import com.elsatec.activity.PhotoActivity;
import com.elsatec.activity.SettingActivity;
import com.elsatec.activity.SkinGainFcionActivity;
import com.elsatec.util.PressButton;
import com.umeng.analytics.MobclickAgent;

import frame.image.BitmapUtil;
import frame.http.model.ApiResponse;
import frame.listener.ThrottledClickListener;
import frame.util.Prefs;

import io.rong.imlib.model.UserInfo;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MinePageFragment extends BaseFragment implements View.OnClickListener {
    private SimpleDraweeView portraitView;
    private TextView nickText;
    private View sexAgeBackView;
    private TextView sexAgeText;
    private TextView constellationText;
    private PressButton editButton;
    private PressButton photoAddButton;
    private SimpleDraweeView photoView1;
    private SimpleDraweeView photoView2;
    private SimpleDraweeView photoView3;
    private ImageView photoArrowView;
    private TextView idText;
    private TextView affectiveStateText;
    private TextView heightWeightText;
    private TextView hobbiesText;
    private TextView typeText;
    private PressButton setButton;
    private PressButton getChargeButton;
    private RelativeLayout getChargeLayout;
    private PressButton myCoinButton;
    private RelativeLayout myCoinLayout;
    private PressButton vipButton;
    private RelativeLayout vipLayout;
    private PressButton dateButton;
    private TextView dateRedPointText;

    /**
     * Starts as an empty object rather than null, so fillUserInfo can call getPics on it when
     * onStart runs before any reply has arrived.
     */
    private PersonalHome personalHome = new PersonalHome();//个人主页数据

    /**
     * Profile being shown. onStart sets it from MyApplication.currentUser and handleResponse
     * replaces it with the parsed reply. fillUserInfo and onResume dereference it without a null
     * check.
     */
    private User user;

    public static MinePageFragment newInstance() {
        return new MinePageFragment();
    }

    /**
     * Inflated once and reused each time the fragment's view is created again, so the bound fields
     * and listeners stay valid.
     */
    private View rootView;
    /**
     * True until the first successful home-data reply. The code shown never sets it back to true.
     */
    private boolean loadPending = true;

    /**
     * Skips the request if the view is not built yet, because the reply would fill views that do
     * not exist, or if data has already loaded.
     */
    @Override
    protected void lazyLoad() {
        if (rootView == null) {
            return;
        }

        if (!loadPending) {
            return;
        }

        loadHomeData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are found and listeners attached only on the first inflation. Later calls return
        // the same cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yh_base_mine_skin_yk_content, container, false);

            bindViews();
            bindClickListeners();
        }

        // A view can have only one parent, so the cached view is detached from its old container
        // before the framework adds it to the new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * The reply comes back to handleResponse under request code 111. The third argument passed to
     * send is built from the same current user id.
     */
    private void loadHomeData() {
        showLoading(null);
        DynamicApi.requestOthersHome(MyApplication.getCurrentUserId()).send(getRequestListener(), 111, "others_home_" + MyApplication.getCurrentUserId());
    }

    /**
     * Each view gets its own ThrottledClickListener, and every one of them forwards to this
     * fragment's onClick.
     */
    private void bindClickListeners() {
        editButton.setOnClickListener(new ThrottledClickListener(this));
        photoArrowView.setOnClickListener(new ThrottledClickListener(this));
        setButton.setOnClickListener(new ThrottledClickListener(this));
        photoAddButton.setOnClickListener(new ThrottledClickListener(this));
        getChargeButton.setOnClickListener(new ThrottledClickListener(this));
        myCoinButton.setOnClickListener(new ThrottledClickListener(this));
        vipButton.setOnClickListener(new ThrottledClickListener(this));
        dateButton.setOnClickListener(new ThrottledClickListener(this));
    }

    /**
     * Shared list that buildPublishState clears and refills on every photo pick.
     */
    private List<PublishImgFileBean> publishImgFiles = new ArrayList<PublishImgFileBean>();
    /**
     * Upload in progress. handleUploadResult sets it back to null once the status is 1 or 2.
     */
    private PublishStateBean publishState;
    @Override
    public void handleResponse(ApiResponse response, int requestCode) {
        super.handleResponse(response, requestCode);

        dismissLoading();

        // optInt returns 0 when "ret" is missing, so a reply without that key takes the success
        // path.
        int ret = response.getJson().optInt("ret");

        switch (requestCode) {
            case 111:
                if (ret == 0) {
                    // Cleared only on success, so after a failed reply the next lazyLoad or
                    // onResume asks again.
                    loadPending = false;
                    JSONObject root = response.getJson();
                    // 个人信息
                    personalHome = ApiParser.parsePersonalHome(root);
                    user = personalHome.getUser();
                    // Pushes the fresh user number, getPhone value and getWechat URI into the IM
                    // user info cache through RongHelper.
                    RongHelper.refreshUserInfo(new UserInfo("" + user.getUserNumber(), user.getPhone(), Uri.parse(user.getWechat())));
                    // The audit flags are read from the raw "user" object. Each flag defaults to 0
                    // when its key is absent.
                    JSONObject userObj = root.optJSONObject("user");
                    if (userObj != null) {
                        // 头像审核标识
                        personalHome.setHeadImgAudit(userObj.optInt("headimg_audit"));
                        // 资料审核标识
                        personalHome.setPersonalDataAudit(userObj.optInt("personaldata_audit"));
                    }
                    fillUserInfo();
                } else {
                    showToast(response.getJson().optString("msg"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Must run after rootView is inflated and before bindClickListeners, which uses these fields.
     */
    private void bindViews() {
        portraitView = (SimpleDraweeView) rootView.findViewById(R.id.yh_base_mine_skin_portrait_iv);
        nickText = (TextView) rootView.findViewById(R.id.yh_base_mine_skin_nick_tv);
        sexAgeBackView = rootView.findViewById(R.id.yh_base_mine_skin_sex_age_back_fl);
        sexAgeText = (TextView) rootView.findViewById(R.id.yh_base_mine_skin_sex_age_tv);
        constellationText = (TextView) rootView.findViewById(R.id.yh_base_mine_skin_constellation_tv);
        editButton = (PressButton) rootView.findViewById(R.id.yh_base_mine_skin_edit_tv);
        photoAddButton = (PressButton) rootView.findViewById(R.id.home_user_info_item_photo_add);
        photoView1 = (SimpleDraweeView) rootView.findViewById(R.id.home_user_info_item_photo1);
        photoView2 = (SimpleDraweeView) rootView.findViewById(R.id.home_user_info_item_photo2);
        photoView3 = (SimpleDraweeView) rootView.findViewById(R.id.home_user_info_item_photo3);
        photoArrowView = (ImageView) rootView.findViewById(R.id.home_user_info_item_photo_arrow);
        idText = (TextView) rootView.findViewById(R.id.home_user_info_item_id);
        affectiveStateText = (TextView) rootView.findViewById(R.id.home_user_info_item_affective_state);
        heightWeightText = (TextView) rootView.findViewById(R.id.home_user_info_item_height_weight);
        hobbiesText = (TextView) rootView.findViewById(R.id.home_user_info_item_hobbies_interests);
        typeText = (TextView) rootView.findViewById(R.id.home_user_info_item_type);
        setButton = (PressButton) rootView.findViewById(R.id.yh_base_mine_skin_set_tv);
        getChargeButton = (PressButton) rootView.findViewById(R.id.yh_dynamic_skin_get_charge_iv);
        getChargeLayout = (RelativeLayout) rootView.findViewById(R.id.yh_dynamic_skin_get_charge_rl);
        myCoinButton = (PressButton) rootView.findViewById(R.id.yh_dynamic_skin_my_coin_iv);
        myCoinLayout = (RelativeLayout) rootView.findViewById(R.id.yh_dynamic_skin_my_coin_rl);
        vipButton = (PressButton) rootView.findViewById(R.id.yh_dynamic_skin_vip_iv);
        vipLayout = (RelativeLayout) rootView.findViewById(R.id.yh_dynamic_skin_vip_rl);
        dateButton = (PressButton) rootView.findViewById(R.id.yh_dynamic_skin_date_iv);
        dateRedPointText = (TextView) rootView.findViewById(R.id.yh_dynamic_skin_date_red_point_tv);

        // The add-photo button is forced visible whatever visibility the layout declares.
        photoAddButton.setVisibility(View.VISIBLE);

        // With payment hidden in the app config, the recharge, coin and VIP rows are removed from
        // the layout entirely.
        if (MyApplication.appConfig.isPayHidden()) {
            getChargeLayout.setVisibility(View.GONE);
            myCoinLayout.setVisibility(View.GONE);
            vipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requires user to be non-null. The list of pictures comes from personalHome, which onStart
     * does not refresh, so after onStart the photos can come from an earlier reply.
     */
    private void fillUserInfo() {
        portraitView.setImageURI(user.getCompany());
        nickText.setText(user.getPhone());
        // The background and the left compound drawable of the sex/age label must both be
        // LevelListDrawables, or these casts throw.
        LevelListDrawable backDrawable = (LevelListDrawable) sexAgeBackView.getBackground();
        LevelListDrawable drawable = (LevelListDrawable) sexAgeText.getCompoundDrawables()[0];
        // A getLookingFor value of 0 selects level 0 of both drawables. Any other value selects
        // level 1.
        if (user.getLookingFor() == 0) {
            backDrawable.setLevel(0);
            drawable.setLevel(0);
        } else {
            backDrawable.setLevel(1);
            drawable.setLevel(1);
        }
        sexAgeText.setText(user.getHousing() + "");

        if (!TextUtils.isEmpty(user.getBirthday()))
            constellationText.setText(getZodiacSign(user.getBirthday()));

        // All three photo views are hidden first, so photos from an earlier fill disappear when
        // the new list is shorter.
        photoView1.setVisibility(View.GONE);
        photoView2.setVisibility(View.GONE);
        photoView3.setVisibility(View.GONE);
        // Only indexes 0 to 2 have a view. With five pictures the first three are shown, and with
        // one picture only photoView1 shows.
        if (personalHome.getPics() != null && personalHome.getPics().size() > 0) {
            for (int i = 0; i < personalHome.getPics().size(); i++) {
                switch (i) {
                    case 0:
                        photoView1.setImageURI(personalHome.getPics().get(i).getUrl());
                        photoView1.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        photoView2.setImageURI(personalHome.getPics().get(i).getUrl());
                        photoView2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        photoView3.setImageURI(personalHome.getPics().get(i).getUrl());
                        photoView3.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        idText.setText("ID：" + user.getUserNumber());

        String affectiveStateLabel = "";
        affectiveStateLabel += "情感状态：";
        // Codes 1 to 5 append a status word. Any other value leaves just the prefix.
        switch (user.getBodyType()) {
            case 1:
                affectiveStateLabel += "单身";
                break;
            case 2:
                affectiveStateLabel += "恋爱";
                break;
            case 3:
                affectiveStateLabel += "已婚";
                break;
            case 4:
                affectiveStateLabel += "离异";
                break;
            case 5:
                affectiveStateLabel += "保密";
                break;
        }
        affectiveStateText.setText(affectiveStateLabel);

        String heightWeight = "";
        heightWeight += "身高：";
        // A null height leaves only the label prefix with no value.
        if (user.getHeight() != null)
            heightWeight += user.getHeight() + "cm ";
        heightWeightText.setText(heightWeight);

        hobbiesText.setText("兴趣爱好：" + user.getHobby());

        // getTemperament must be a valid index into MyApplication.userTypes, or this throws
        // ArrayIndexOutOfBoundsException.
        typeText.setText("类型：" + MyApplication.userTypes[user.getTemperament()]);

    }

    /**
     * Entry i is the first day of the month i+1 that belongs to the next sign. For example,
     * January 20 onward moves from index 0 to index 1.
     */
    private static final int[] ZODIAC_BOUNDARY_DAYS = new int[]{
            20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /**
     * There are thirteen names, with the first repeated at the end, so a late-December date can
     * use ZODIAC_NAMES[month] with month 12.
     */
    private static final String[] ZODIAC_NAMES = new String[]{
            "摩羯座", "水瓶座", "双鱼座",
            "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"
    };

    /**
     * Expects "yyyy-MM-dd". The caller skips empty strings, and a null argument would reach parse.
     */
    public static String getZodiacSign(String birthday) {
        String zodiacSign = "";
        Integer month;
        Integer day;
        SimpleDateFormat monthFormat = new SimpleDateFormat("M");
        SimpleDateFormat dayFormat = new SimpleDateFormat("d");
        // The date is parsed once and then formatted back out as plain month and day numbers.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse(birthday);

            month = Integer.valueOf(monthFormat.format(date));
            day = Integer.valueOf(dayFormat.format(date));

            // Example: "1990-03-25" gives month 3 and day 25. ZODIAC_BOUNDARY_DAYS[2] is 21, and
            // 25 is not below 21, so the result is ZODIAC_NAMES[3]. "1990-03-10" gives
            // ZODIAC_NAMES[2].
            if (day < ZODIAC_BOUNDARY_DAYS[month - 1])
                zodiacSign = ZODIAC_NAMES[month - 1];
            else
                zodiacSign = ZODIAC_NAMES[month];
        } catch (ParseException e) {
            // On a parse failure the empty string is returned, so the constellation label is set
            // to empty text.
            e.printStackTrace();
        }
        return zodiacSign;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_user_info_item_photo_add:
                openPhotoSelector();
                break;
            // The user id is stored in Prefs before PhotoActivity starts. A RESULT_OK from that
            // screen under code 4097 reloads the home data.
            case R.id.home_user_info_item_photo_arrow: {
                Intent intent = new Intent(getActivity(), PhotoActivity.class);
                Prefs.put("videoAndPhoto_userId", MyApplication.getCurrentUserId());
                startActivityForResult(intent, 4097);
            }
            break;
            case R.id.yh_base_mine_skin_edit_tv:
                openActivity(PersonalDetailsEditorActivity.class);
                break;
            case R.id.yh_dynamic_skin_get_charge_iv:
                openActivity(PrepaidActivity.class);
                break;
            case R.id.yh_dynamic_skin_my_coin_iv:
                // Logs a Umeng analytics event before opening the coin screen. That screen is
                // started with page_tag "mine" and FLAG_ACTIVITY_CLEAR_TOP.
                MobclickAgent.onEvent(getActivity(), "wo_lingyinbi_01");
                startActivityWithExtra(SkinGainFcionActivity.class, "page_tag", "mine");
                break;
            case R.id.yh_dynamic_skin_vip_iv:
                if ("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("youyuan")) {
                    openActivity(VipActivity.class,
                            "jump_class_after_openvip_success", HomeActivity.class,
                            "is_show_free_desc", "no");
                } else {
                    // In this branch MyApplication.returnClass is cleared before VipActivity
                    // opens, and no class to open after a VIP purchase is passed.
                    MyApplication.returnClass = null;
                    openActivity(VipActivity.class, "is_show_free_desc", "no");

                }
                break;
            case R.id.yh_dynamic_skin_date_iv:
                // The date notice count is reset before the list opens. updateRedPoint reads the
                // unread and pending counts, not this one.
                MyApplication.dateNotice.setCount(0);
                openActivity(CreateDateListActivity.class);
                break;
            case R.id.yh_base_mine_skin_set_tv:
                openActivity(SettingActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Multi-select picker whose result returns under request code 3.
     */
    private void openPhotoSelector() {
        Intent intent = new Intent(getActivity(), PhotoSelectorActivity.class);
        intent.putExtra("multiselect", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Request code 3 comes from openPhotoSelector and 4097 from the photo arrow. Other codes are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> pathList = data
                            .getStringArrayListExtra("pathList");
                    // A cancelled pick or an empty selection starts no upload and shows no
                    // progress.
                    if (pathList != null && !pathList.isEmpty()) {
                        buildPublishState(pathList);

                        // publishState must be assigned before start, because handleUploadResult
                        // later reads its status when the "refreshState" broadcast arrives.
                        PublishManager.start(publishState);

                        showProgress("正在上传......");
                    }

                }
                break;
            case 4097:
                if (resultCode == Activity.RESULT_OK) {
                    loadHomeData();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Replaces publishState with a new bean and also returns it. The image list is the shared
     * publishImgFiles field, refilled in the order of pathList.
     */
    public PublishStateBean buildPublishState(List<String> pathList) {
        publishState = new PublishStateBean();

        // Clearing first drops any files from an earlier pick, so only the current selection is
        // published.
        publishImgFiles.clear();

        for (int i = 0; i < pathList.size(); i++) {
            PublishImgFileBean publishImgFileBean = new PublishImgFileBean();
            publishImgFileBean.setPath(pathList.get(i));

            // Only the image bounds are decoded. If decodeBounds returns null, that file keeps its
            // default width and height.
            BitmapFactory.Options options = BitmapUtil.decodeBounds(pathList.get(i));
            if (options != null) {
                publishImgFileBean.setWidth(options.outWidth);
                publishImgFileBean.setHeight(options.outHeight);
            }

            publishImgFiles.add(publishImgFileBean);
        }

        publishState.setImgFiles(publishImgFiles);
        // There are no extra files and no text, only images. The type, flag and part are each
        // fixed at 1.
        publishState.setExtraFiles(new ArrayList<>());
        publishState.setContent("");
        publishState.setPublishType(1);
        publishState.setFlag(1);
        publishState.setPublishPart(1);

        return publishState;
    }

    /**
     * Listens for "refreshState", which reports a change in upload status.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("refreshState")) {
                handleUploadResult();
            }
        }
    };

    /**
     * Refreshes the date badge each time the page comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateRedPoint();

        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshState");
        // Paired with the unregister in onPause, so upload results are handled only while the
        // fragment is resumed.
        getActivity().registerReceiver(refreshReceiver, filter);

        // Nothing is requested when no user is signed in. For the same user, the data reloads only
        // while loadPending is set. For a different user number, it always reloads.
        if (MyApplication.currentUser != null) {
            if (MyApplication.currentUser.getUserNumber().equals(user.getUserNumber())) {
                if (loadPending) {
                    loadHomeData();
                }
            } else {
                loadHomeData();
            }
        }
    }

    /**
     * The badge shows when the unread and pending date counts add up to more than 0. For example,
     * 0 unread and 2 pending shows it.
     */
    private void updateRedPoint() {
        if (MyApplication.dateNotice.getUnreadCount() + MyApplication.dateNotice.getPendingCount() > 0) {
            dateRedPointText.setVisibility(View.VISIBLE);
        } else {
            dateRedPointText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Must match the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(refreshReceiver);
    }

    /**
     * Status 1 reports success and reloads the home data so the new photos appear. Status 2
     * reports failure. Both clear publishState, so a later broadcast does nothing.
     */
    protected void handleUploadResult() {
        dismissLoading();

        if (publishState != null) {
            switch (publishState.getStatus()) {
                case 1:
                    showToast("上传成功");
                    loadHomeData();
                    publishState = null;
                    break;
                case 2:
                    showToast("上传失败");
                    publishState = null;
                    break;
                // Other statuses keep publishState, so a later broadcast can still report the
                // result.
                default:
                    break;
            }
        }
    }

    /**
     * The activity is started from the host activity rather than the fragment, so any result would
     * not come back to this fragment's onActivityResult.
     */
    public void startActivityWithExtra(Class activityClass, String key, Serializable serializable) {
        Intent intent = new Intent(getActivity(), activityClass);
        // If the target activity is already in the task, the activities above it are closed
        // instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(key, serializable);
        getActivity().startActivity(intent);
    }

    /**
     * Fills the header from the cached current user right away, before the network reply arrives.
     * If no user is cached, the views are left as they are.
     */
    @Override
    public void onStart() {
        super.onStart();

        user = MyApplication.currentUser;
        if (user != null) {
            fillUserInfo();
        }
    }

    /**
     * Called on FragmentTransaction show and hide. Showing the page tries the deferred load, and
     * the badge is refreshed on both changes.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            lazyLoad();
        }

        updateRedPoint();
    }
}
