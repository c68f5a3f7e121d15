/*
 * Clickable span for a user link. Clicking it opens the current user's own home through
 * openHomeModule3 when the id matches their number, otherwise opens openOtherPersonHome for that
 * id, and with nobody logged in hands off to startActivityIfLoggedIn. The link draws in a fixed
 * color.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class UserLinkSpan extends ClickableSpan {

    private String userId;
	private String displayText;
	private Context context;
	
    private String linkColor = "#6a8694";
    /**
     * Static and set at the start of every click, so it holds the latest click time across all
     * spans.
     */
    public static long lastClickTime;

    public UserLinkSpan(Context context,String userId,String displayText) {
        this.userId = userId;
		this.displayText = displayText;
		this.context = context;
    }

    @Override
    public void onClick(View v) {
        lastClickTime = System.currentTimeMillis();
        if(MyApplication.currentUser==null){
        	ActivityJumper.startActivityIfLoggedIn(context, null);
        }else {
			// userId must be non-null decimal digits, and the current user must have a user
			// number. The match compares decimal strings: "42" matches number 42.
			if (userId.equals("" + MyApplication.currentUser.getUserNumber().longValue())) {
				ActivityJumper.openHomeModule3(context);
			} else {
				ActivityJumper.openOtherPersonHome(context, Long.valueOf(userId), false);
			}
		}
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor(linkColor));
        ds.setUnderlineText(false); // 去除默认的下划线
    }
}
