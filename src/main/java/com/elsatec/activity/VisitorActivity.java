/*
 * Shows recent visitors one at a time in a ViewPager of avatar images, with arrow buttons, the
 * current nickname and a chat button. The list comes from MyApplication.visitorCache when present;
 * otherwise it comes from request 100, whose successful reply is parsed and stored back into that
 * cache. Both paths end in refreshVisitors, which installs the pager adapter. Paging events keep
 * the nickname and arrow visibility in step with the current page. The chat button either opens a
 * private RongIM chat or sends a non-VIP user who may not chat to VipActivity.
 */
package com.elsatec.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.DynamicApi;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.message.util.ChatUtils;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.parser.ApiParser;
import cn.pelderix.meetoftuhao.utils.ActivityStackUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.erotsy.cltdsso.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.elsatec.util.PressButton;

import frame.analytics.Analytics;
import frame.http.model.ApiResponse;
import frame.listener.ThrottledClickListener;

import io.rong.imkit.RongIM;

import java.util.List;

import org.json.JSONObject;

public class VisitorActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ImageView topImage;
    private ViewPager imagePager;
    private PressButton lastButton;
    private PressButton nextButton;
    private TextView leaveMessageText;
    private TextView examineDataText;
    private TextView nicknameText;
    private FrameLayout chatFreeLayout;
    /**
     * Null until loaded; the adapter and the chat click index into it by pager position.
     */
    private List<User> visitors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_base_visitor);
        initViews();
        bindListeners();
        // Loading is shown before loadVisitors; the cached path dismisses it straight away.
        showLoading("visitor");
        loadVisitors();
    }

    private void setPagerAdapter() {
        // A fresh adapter on each call makes the pager rebuild its pages from the current visitors
        // list.
        imagePager.setAdapter(new VisitorPagerAdapter());
    }

    /**
     * The visitor list is cached app-wide after the first successful fetch. Later openings reuse
     * it without a request, and request id 100 must match handleResponse.
     */
    private void loadVisitors() {
        // Only null triggers a request, so an empty cached list still counts as loaded.
        if (MyApplication.visitorCache == null) {
            DynamicApi.visitorList().send(this, 100, "visitor");
        } else {
            visitors = MyApplication.visitorCache;
            dismissLoading();
            refreshVisitors();
        }
    }

    private void bindListeners() {
        // The back image calls onClick directly, while the other views go through
        // ThrottledClickListener.
        topImage.setOnClickListener(this);
        lastButton.setOnClickListener(new ThrottledClickListener(this));
        nextButton.setOnClickListener(new ThrottledClickListener(this));
        chatFreeLayout.setOnClickListener(new ThrottledClickListener(this));
        // This listener drives the nickname text and the visibility of the overlay controls.
        imagePager.addOnPageChangeListener(this);
    }

    private void initViews() {
        topImage = (ImageView) findViewById(R.id.yh_dynamic_skin_main_top_iv);
        imagePager = (ViewPager) findViewById(R.id.yh_visitor_image_vp);
        lastButton = (PressButton) findViewById(R.id.yh_visitor_last_pb);
        nextButton = (PressButton) findViewById(R.id.yh_visitor_next_pb);
        leaveMessageText = (TextView) findViewById(R.id.yh_visitor_leave_message_tv);
        examineDataText = (TextView) findViewById(R.id.yh_examine_data_tv);
        nicknameText = (TextView) findViewById(R.id.yh_visitor_nickname_tv);
        chatFreeLayout = (FrameLayout) findViewById(R.id.yh_visitor_chat_free_fl);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.yh_dynamic_skin_main_top_iv:
            finish();
            break;
        case R.id.yh_visitor_last_pb:
            // At the first page, the previous button does nothing.
            if (imagePager.getCurrentItem() > 0) {
                imagePager.setCurrentItem(imagePager.getCurrentItem() - 1);
            }
            break;
        case R.id.yh_visitor_next_pb:
            // For example, with 3 visitors, index 2 is the last page and the next button does
            // nothing.
            if (imagePager.getCurrentItem() < imagePager.getAdapter().getCount() - 1) {
                imagePager.setCurrentItem(imagePager.getCurrentItem() + 1);
            }
            break;
        case R.id.yh_visitor_chat_free_fl:
            // The visitor is taken from the current pager index, so it matches the nickname on
            // screen.
            User user = visitors.get(imagePager.getCurrentItem());
            // VIP users always go straight to chat; for everyone else, ChatUtils.canChat decides.
            if (MyApplication.isVip()) {
                RongIM.getInstance().startPrivateChat(this, user.getUserNumber().toString(), user.getNickname());
            } else {
                if (ChatUtils.canChat(user.getUserNumber().toString())) {
                    RongIM.getInstance().startPrivateChat(this, user.getUserNumber().toString(), user.getNickname());
                } else {
                    Analytics.trackVisitorChatVip();
                    // The VIP screen receives this activity as the class to return to, plus the
                    // visitor's user number.
                    Intent intent = new Intent(this, VipActivity.class);
                    intent.putExtra("jump_class_after_openvip_success", VisitorActivity.class);
                    intent.putExtra("because_who_user_id", user.getUserNumber().toString());
                    startActivity(intent);
                }
            }
            break;
        }
    }

    class VisitorPagerAdapter extends PagerAdapter {
        /**
         * Holds the last view passed to destroyItem.
         */
        private SimpleDraweeView cachedAvatar;

        @Override
        public int getCount() {
            // Returns 0 while the list is not yet loaded.
            return (visitors != null) ? visitors.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            User user = visitors.get(position);
            SimpleDraweeView imageView;
            // The held view is reused only while it still has a parent; otherwise a new view is
            // built with the placeholder image.
            if (cachedAvatar != null && cachedAvatar.getParent() != null) {
                imageView = cachedAvatar;
            } else {
                imageView = new SimpleDraweeView(VisitorActivity.this);
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
                imageView.setHierarchy(builder.setPlaceholderImage(R.drawable.general_default_picture_medium).build());
            }
            // The image URL comes from ActivityStackUtils.buildImageUrl applied to the visitor's
            // getCompany value. setOldController lets Fresco reuse the view's previous controller.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ActivityStackUtils.buildImageUrl(user.getCompany()))).build();
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(imageView.getController()).build();
            imageView.setController(controller);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is kept before it is detached from the container.
            cachedAvatar = (SimpleDraweeView) object;
            container.removeView((View) object);
        }
    }

    @Override
    public void handleResponse(ApiResponse response, int id) {
        JSONObject json = response.getJson();
        int errCode = json.optInt("ret");
        switch (id) {
        case 100:
            dismissLoading();
            if (errCode == 0) {
                // The parsed list is cached app-wide, so later openings skip the request.
                visitors = ApiParser.parseVisitors(json);
                MyApplication.visitorCache = visitors;
                refreshVisitors();
            } else {
                // On failure, the server message is shown and the screen closes.
                showToast(json.optString("msg"));
                finish();
            }
            break;
        }
    }


    private void refreshVisitors() {
        // The first nickname is set here because onPageSelected is not called for the initial
        // page. An empty list makes the chat button INVISIBLE, which keeps its layout space.
        if (!visitors.isEmpty()) {
            nicknameText.setText(visitors.get(0).getNickname());
            chatFreeLayout.setVisibility(View.VISIBLE);
        } else {
            chatFreeLayout.setVisibility(View.INVISIBLE);
        }
        setPagerAdapter();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A non-zero offset means a swipe is in progress, so every overlay control is hidden until
        // the pager settles.
        if (positionOffset != 0) {
            lastButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            nicknameText.setVisibility(View.GONE);
            examineDataText.setVisibility(View.GONE);
            leaveMessageText.setVisibility(View.GONE);
        } else if (visitors != null && !visitors.isEmpty()) {
            lastButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            nicknameText.setVisibility(View.VISIBLE);
            examineDataText.setVisibility(View.VISIBLE);
            leaveMessageText.setVisibility(View.VISIBLE);
            // For example, with 5 visitors, position 0 hides the previous arrow and position 4
            // hides the next arrow.
            if (position == 0) {
                lastButton.setVisibility(View.GONE);
            } else if (position == imagePager.getAdapter().getCount() - 1) {
                nextButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the nickname in step with the page the user lands on.
        nicknameText.setText(visitors.get(position).getNickname());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
