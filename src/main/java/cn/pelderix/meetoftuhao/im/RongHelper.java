package cn.pelderix.meetoftuhao.im;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/** The app's side of the IM's user records: the name and portrait that chats show for a user. */
public class RongHelper {
    public static void refreshUserInfo(UserInfo userInfo) {
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }
}
