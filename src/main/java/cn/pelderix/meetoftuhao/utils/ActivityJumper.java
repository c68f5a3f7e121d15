/*
 * Starts the app's screens through explicit and implicit intents, and gates some of them on a
 * logged-in user. The login-gated helpers test MyApplication.currentUser. When it is null, they
 * open LoginEnterActivity and pass the wanted class in the "jumpClass" extra, with "clear" and
 * "back" flags in some variants. The home, other-person home and dynamic detail screens are
 * reached by action strings limited to this package with setPackage, so only this app's activities
 * can resolve them.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;

import java.io.Serializable;
import java.util.Vector;

import frame.util.Prefs;

public class ActivityJumper {

	public static void startActivity(Context context, Class<?> targetActivityCls) {
		Intent intent = new Intent(context, targetActivityCls);
		context.startActivity(intent);
	}
	
	/**
	 * With no user, a short toast asks for login and the target class goes along as "jumpClass".
	 * Class is Serializable, so putExtra can carry it directly.
	 */
	public static void startActivityIfLoggedIn(Context context, Class<?> targetActivityCls) {
		if(MyApplication.currentUser != null){
			Intent intent = new Intent(context, targetActivityCls);
			context.startActivity(intent);
		}else{
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, LoginEnterActivity.class);
            intent.putExtra("jumpClass", targetActivityCls);
            context.startActivity(intent);
		}
	}
	
	/**
	 * The flag extra goes only onto the login intent. When a user is already set, the target is
	 * started with no extras at all.
	 */
	public static void startActivityWithFlagIfLoggedIn(Context context, Class<?> targetActivityCls, String flagName, boolean booleanValue) {
		if(MyApplication.currentUser != null){
			Intent intent = new Intent(context, targetActivityCls);
			context.startActivity(intent);
		}else{
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, LoginEnterActivity.class);
            intent.putExtra(flagName, booleanValue);
            intent.putExtra("jumpClass", targetActivityCls);
            context.startActivity(intent);
		}
	}

	/**
	 * Besides "jumpClass", the login screen receives "clear" and "back", both true.
	 */
	public static void startActivityLoginAndClear(Context context, Class<?> targetActivityCls) {
		if(MyApplication.currentUser != null){
			Intent intent = new Intent(context, targetActivityCls);
			context.startActivity(intent);
		}else{
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, LoginEnterActivity.class);
            intent.putExtra("clear", true);
            intent.putExtra("back", true);
            intent.putExtra("jumpClass", targetActivityCls);
            context.startActivity(intent);
		}
	}

    /**
     * Shows no toast, and adds FLAG_ACTIVITY_NEW_TASK to the login intent so that it can be
     * started from a context that is not an activity.
     */
    public static void startActivityLoginNewTask(Context context, Class<?> targetActivityCls) {
        if (MyApplication.currentUser != null) {
            Intent intent = new Intent(context, targetActivityCls);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, LoginEnterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("back", true);
            intent.putExtra("clear", true);
            intent.putExtra("jumpClass", targetActivityCls);
            context.startActivity(intent);
        }
    }

	public static void startActivityWithExtra(Context context, Class<?> clazz, String name, Serializable extra){
		Intent intent = new Intent(context, clazz);
		// REORDER_TO_FRONT brings an existing instance of the class to the top of its task instead
		// of creating another. Such an instance receives the extra through onNewIntent, not
		// through its original intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(name, extra);
		context.startActivity(intent);
	}
	
	public static void openHome(Context context) {
		// sendHomeWithExtras skips a null name, so home opens with no extras.
		sendHomeWithExtra(context, null, null);
	}

	public static void openHomeModule3(Context context) {
		// Puts the Integer 3 under "module".
		sendHomeWithExtra(context, "module", 3);
	}
    public static void openHomeModule1(Context context) {
        sendHomeWithExtra(context, "module", 1);
    }

	public static void sendHomeWithExtra(Context context, String name, Serializable extra) {
		sendHomeWithExtras(context, new String[] { name }, new Serializable[] { extra });
	}

	public static void sendHomeWithExtras(Context context, String[] names, Serializable[] extras) {
		// CLEAR_TOP with SINGLE_TOP reuses a running home activity and drops whatever sits above
		// it. NEW_TASK allows callers that are not activities.
		Intent toMainIntent = new Intent("cn.pelderix.meetoftuhao.home");
		toMainIntent.setPackage(context.getPackageName());
		toMainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		// If the two arrays differ in length, no extras are added at all. Entries with an empty or
		// null name are skipped one by one, so names {"module", null} with extras {3, 4} add only
		// module=3.
		if(names != null && extras != null && names.length == extras.length) {
			for (int i = 0; i < names.length; i++) {
				if (!TextUtils.isEmpty(names[i]))
					toMainIntent.putExtra(names[i], extras[i]);
			}
		}
		context.startActivity(toMainIntent);
	}
	
	public static void openOtherPersonHome(Context context, long u_id, boolean next) {
		// The user id and flag are handed over through Prefs rather than intent extras, so the
		// receiving screen reads whatever the most recent call wrote.
		Prefs.put("othersHome_userId", u_id);
		Prefs.put("othersHome_next", next);
		Intent intent = new Intent("cn.pelderix.meetoftuhao.otherPersonHome");
		intent.setPackage(context.getPackageName());
		context.startActivity(intent);
	}
	
	public static void openDynamicDetail(Context context, Vector<Dynamic> dynamics, int index) {
		Intent intent = new Intent("cn.pelderix.meetoftuhao.dynamicDetail");
		intent.setPackage(context.getPackageName());
		// The whole Vector goes in as one Serializable extra, and the selected position goes under
		// "p".
		intent.putExtra("dynamic", dynamics);
		intent.putExtra("p", index);
		context.startActivity(intent);
	}

}
