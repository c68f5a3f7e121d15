/*
 * Mutable holder for app-wide preferences and UI state: notification toggles, display levels, a
 * location, playback and avatar choices, paging, and the counts behind tab dots. Values are read
 * and written directly through accessors. Nothing here validates, persists or links them, so
 * callers decide the ranges and when values are saved. Some fields have only a setter or only a
 * getter, so what can be changed from outside differs field by field.
 */
package cn.pelderix.meetoftuhao.bean;

public class AppSettings {

    /**
     * The boxed Boolean flags start false, and the boxed autoPlay below starts true. Because they
     * are boxed, a setter can store null, and a getter then returns null, which throws
     * NullPointerException if the caller unboxes it.
     */
    private Boolean notifyEnabled = false;
    private Boolean vibrateEnabled = false;
    private Boolean soundEnabled = false;
    private Boolean popupEnabled = false;

    /**
     * These levels start at 0 and no range is enforced, so any int is stored as given.
     */
    private int volume = 0;
    private int brightness = 0;
    private int fontSize = 0;
    private int theme = 0;

    /**
     * The location starts at 0,0 and changes only through setLatitude and setLongitude.
     */
    private double latitude = 0;
    private double longitude = 0;

    private Boolean autoPlay = true;
    private Boolean hideAvatar = false;
    /** Whether the dates tab marks its topics tab with a dot (cleared when that tab opens). */
    private boolean showTopicDot;
    /** The unread counts behind the mine tab's dot, and whether the sign-in notice was shown. */
    private int mailboxCount;
    private int followCount;
    private int strangerCount;
    private boolean challenge;
    /**
     * Starts false. setNoticeShown takes a primitive, so it can never make this field null, even
     * though isNoticeShown returns a boxed Boolean.
     */
    private Boolean noticeShown = false;

    private int pageIndex;
    private int pageSize;

    public void setPopupEnabled(Boolean enabled) {
        this.popupEnabled = enabled;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Boolean getSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(Boolean enabled) {
        this.soundEnabled = enabled;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setNotifyEnabled(Boolean enabled) {
        this.notifyEnabled = enabled;
    }

    public void setVibrateEnabled(Boolean enabled) {
        this.vibrateEnabled = enabled;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int level) {
        this.brightness = level;
    }

    public void setFontSize(int size) {
        this.fontSize = size;
    }

    public Boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(Boolean enabled) {
        this.autoPlay = enabled;
    }

    public Boolean getHideAvatar() {
        return hideAvatar;
    }

    public void setHideAvatar(Boolean hide) {
        this.hideAvatar = hide;
    }

    public void setPageIndex(int index) {
        this.pageIndex = index;
    }

    public void setPageSize(int size) {
        this.pageSize = size;
    }

    public boolean showTopicDot() {
        return showTopicDot;
    }

    public void setShowTopicDot(boolean show) {
        this.showTopicDot = show;
    }

    public int getMailboxCount() {
        return mailboxCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getStrangerCount() {
        return strangerCount;
    }

    public boolean hasChallenge() {
        return challenge;
    }

    public Boolean isNoticeShown() {
        return noticeShown;
    }

    public void setNoticeShown(boolean shown) {
        this.noticeShown = shown;
    }
}
