/*
 * A clickable text span that draws in the given color without an underline; when no topic is set
 * and the dynamic has type 5, a click stores the appointment id and a page tag in Prefs and opens
 * the detail activity.
 */
package com.elsatec.span;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;

import frame.util.Prefs;

/**
 * 动态文字中可点击的片段
 */
public class TopicClickSpan extends ClickableSpan {
	private Dynamic dynamic;
	private Topics topics;
	private Context context;
	private int color;

	public TopicClickSpan(Context ctx, Dynamic dynamic, int color, Topics topics) {
		super();
		this.dynamic = dynamic;
		this.context = ctx;
		this.color = color;
		this.topics = topics;
		clicked = false;
	}

	private boolean clicked;
	/**
	 * Static, so it holds the time of the last click on any instance; it is written before the
	 * topic and type checks.
	 */
	public static long lastClickTime;

	@Override
	public void onClick(View widget) {
		if (clicked) {
			return;
		}
		lastClickTime = System.currentTimeMillis();
		Intent intent = new Intent();
		if (topics == null) {
			switch (dynamic.getType()) {
			case 5:
				// 约会
				Prefs.put("appointmentID", Long.valueOf(dynamic.getAppointmentId()).longValue());
				Prefs.put("pageTag", "dynamic");
				intent.setClass(context, DetailTestActivitiy.class);
				context.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(color);
		ds.setUnderlineText(false);
	}
}
