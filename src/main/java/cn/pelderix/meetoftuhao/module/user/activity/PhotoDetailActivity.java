package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Pic;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/** One photo of a photo wall, the whole screen: extras listphoto (the wall's photos) and p (the one tapped). */
public class PhotoDetailActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Pic> pics = (List<Pic>) getIntent().getSerializableExtra("listphoto");
        SimpleDraweeView photo = new SimpleDraweeView(this);
        photo.setImageURI(pics.get(getIntent().getIntExtra("p", 0)).getUrl());
        setContentView(photo);
    }
}
