/*
 * Binds a list of User objects into home-screen rows in a RecyclerView. onCreateViewHolder
 * inflates a UserViewHolder, and onBindViewHolder fills it from users.get(position) through the
 * public inflateHolder and bindViewHolder methods. Taps on a row and on its say-hello button are
 * not handled here. They are posted to the Handler as messages 110 and 111, each carrying the
 * User.
 */
package com.elsatec.adapter;

import android.content.Context;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.bean.User;

import com.erotsy.cltdsso.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 首页的adapter
 */
public class UserListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * 用于交给handler处理点击事件
     */
    private Handler handler;
    private List<User> users;

    /**
     * Every view type gets the same layout, so viewType is ignored.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only creates UserViewHolder instances.
        bindViewHolder((UserViewHolder) holder, position);
    }

    public UserListAdapter(Context context, Handler handler,List<User> users) {
        this.context = context;
        this.handler = handler;
        this.users = users;
    }

    /**
     * Ids equal positions, so they are stable only while the list does not change order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Looks up each child view once at construction, so binding needs no further searches.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView portrait;
        TextView nick;
        View sexAgeBackground;
        TextView sexAge;
        TextView job;
        TextView location;
        ImageView sayHelloButton;

        public UserViewHolder(View itemView) {
            super(itemView);
            portrait = (SimpleDraweeView) itemView.findViewById(R.id.home_user_info_item_portrait);
            nick = (TextView) itemView.findViewById(R.id.home_user_info_item_nick);
            sexAgeBackground = itemView.findViewById(R.id.home_user_info_item_sex_age_back);
            sexAge = (TextView) itemView.findViewById(R.id.home_user_info_item_sex_age);
            job = (TextView) itemView.findViewById(R.id.home_user_info_item_job);
            location = (TextView) itemView.findViewById(R.id.home_user_info_item_location);
            sayHelloButton = (ImageView) itemView.findViewById(R.id.home_user_say_hello_iv);
        }
    }

    public UserViewHolder inflateHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_user_info_item, viewGroup, false); //inflate the item layout
        return new UserViewHolder(view);
    }


    /**
     * Each field is read from the User getter named in the code; for example, the portrait URI
     * comes from getCompany() and the nickname from getPhone().
     */
    public void bindViewHolder(UserViewHolder userViewHolder, int position) {

        final User user = users.get(position);

        userViewHolder.portrait.setImageURI(user.getCompany());


        userViewHolder.nick.setText(user.getPhone());

        // The cast needs the sex/age background to be a LevelListDrawable. Level 0 is used when
        // getLookingFor() is 0, and level 1 for any other value.
        LevelListDrawable drawable = (LevelListDrawable) userViewHolder.sexAgeBackground.getBackground();
        userViewHolder.sexAge.setText(user.getHousing() + "岁");

        if (user.getLookingFor() == 0) {
            drawable.setLevel(0);
        } else {
            drawable.setLevel(1);
        }

        // The pattern gives at least one integer digit and exactly one decimal. For example, 12.34
        // is shown as "12.3km" and 1 as "1.0km".
        DecimalFormat df = new DecimalFormat("######0.0");
        userViewHolder.job.setText(user.getJob());
        // The distance is divided by 1000 before formatting.
        userViewHolder.location.setText(df.format(user.getDistance() / 1000) + "km");

        // The listener captures this bind's User, so a recycled row reports the user it was last
        // bound to.
        userViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.obtainMessage(110, user).sendToTarget();
                }
            }
        });

        // The button is enabled with the "yes" image only when getAge() is 0. Otherwise it is
        // disabled with the "no" image, which keeps the click below from firing.
        if (user.getAge() == 0) {
            userViewHolder.sayHelloButton.setEnabled(true);
            userViewHolder.sayHelloButton.setImageResource(R.drawable.home_btn_sayhi_yes);
        } else {
            userViewHolder.sayHelloButton.setEnabled(false);
            userViewHolder.sayHelloButton.setImageResource(R.drawable.home_btn_sayhi_no);
        }

        userViewHolder.sayHelloButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.obtainMessage(111, user).sendToTarget();
                }
            }
        });
    }


}
