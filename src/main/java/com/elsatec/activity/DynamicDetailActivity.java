package com.elsatec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;

import com.erotsy.cltdsso.R;
import com.elsatec.adapter.DynamicPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the dynamics of the "dynamic" extra from position "p" (DynamicPagerAdapter). Once one of
 * them changed (a reply, a deleted comment), they are the result, as "backDynamic".
 */
public class DynamicDetailActivity extends BaseActivity {
	private ArrayList<Dynamic> dynamics;
	private DynamicPagerAdapter adapter;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setResult(RESULT_OK, new Intent().putExtra("backDynamic", dynamics));
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages are not restored: DynamicPagerAdapter builds them anew with their dynamic and handler.
		super.onCreate(null);
		setContentView(R.layout.yh_dynamic_detail);
		dynamics = new ArrayList<Dynamic>((List<Dynamic>) getIntent().getSerializableExtra("dynamic"));
		adapter = new DynamicPagerAdapter(this, dynamics, handler);
		ViewPager pager = (ViewPager) findViewById(R.id.dynamic_detail_vp);
		pager.setAdapter(adapter);
		pager.setCurrentItem(getIntent().getIntExtra("p", 0));
	}

	@Override
	protected void onDestroy() {
		adapter.releaseCurrentFragment();
		super.onDestroy();
	}
}
