/*
 * Serializable bundle of tuning values: count, price, distance, age and length bounds, paging and
 * timing settings, retries, notification toggles, tag ids, a mini-program switch and list, and a
 * set of prompt strings. Defaults come from field initializers, and the prompt fields are seeded
 * from static Chinese UI strings. Setters store whatever they are given, with no range checks or
 * cross-field validation, so a minimum above its maximum is kept as is.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class UserDataConfig implements Serializable{
    /**
     * Field initializers don't run on Java deserialization. Values come from the stream, and a
     * field missing from the stream comes back as 0, false or null, not as its initializer
     * default.
     */
    private static final long serialVersionUID = -848065730559413655L;
    /**
     * Boxed, so it stays null until set, unlike the int fields that start at 0.
     */
    private Integer count;
    private int minCount;
    private int maxCount;
    /**
     * batchSize and pageStep start at 1 instead of 0.
     */
    private int batchSize = 1;
    private int pageStep = 1;
    private int sortOrder;
    private int skipCount = 0;
    private int minLength = 0;
    private int minDistance = 0;
    private int ageLimit = 0;
    private int level;
    private int delay;
    private boolean autoPlay;
    private int waitTime;

    /**
     * price stays null until set. maxPrice starts at 100, minPrice at 10 and maxDistance at 100.
     */
    private Double price;
    private String lastMessage;
    private Double maxPrice = 100d;
    private Double minPrice = 10d;
    private Double maxDistance = 100d;
    private int limitCount;
    /**
     * Null until set, so unboxing getAutoReply() at a call site throws NullPointerException for a
     * fresh config.
     */
    private Boolean autoReply;
    /**
     * maxLength starts at 100 and retryCount at 3, while timeout starts at 0.
     */
    private int maxLength = 100;
    private int retryCount = 3;
    private int timeout = 0;
    private int pageSize;
    private boolean locked;
    /**
     * Null until setTagIds is called.
     */
    private List<Integer> tagIds;
    /** Whether the mini-program promotion is on, and the mini-programs (WeChat user names) it promotes. */
    private int miniProgramSwitch;
    private List<String> miniProgramList;

    /**
     * Static defaults shared by all instances. They are not part of the serialized form, but the
     * instance prompt fields below are, so a deserialized config keeps the prompts it was saved
     * with.
     */
    private static String defaultReplyText="等待回复或立即送礼";
    private static String chatNowText="立即畅聊";
    private static String meetTaText="和TA约见";
    private static String agreeMeetText="同意约见并索要联系方式";
    /**
     * chatNowFallbackText and chatNowDefaultText both point at chatNowText, so chatNowPrompt and
     * chatNowPromptAlt start with the same text.
     */
    private static String chatNowFallbackText=chatNowText;
    private static String chatFirstText="先聊聊看";
    private static String wantGoText="我想去";
    private static String chatNowDefaultText=chatNowText;

    /**
     * Each instance copies the static reference at construction, so reassigning a static later
     * only affects configs created after that.
     */
    private String replyPrompt=defaultReplyText;
    private String chatPrompt=chatNowText;
    private String meetPrompt=meetTaText;
    private String agreePrompt=agreeMeetText;
    private String chatNowPrompt=chatNowFallbackText;
    private String chatNowPromptAlt=chatNowDefaultText;
    private String chatFirstPrompt=chatFirstText;
    private String wantGoPrompt=wantGoText;
    private int cooldown;
    private int mode;
    /**
     * Starts at 40 and has a getter but no setter, so within this class it changes only through
     * deserialization.
     */
    private int maxAge=40;

    private String greeting;
    /**
     * These toggles start false.
     */
    private boolean vipEnabled;
    private boolean notifyEnabled;
    private boolean soundEnabled;
    private boolean popupEnabled;
    private boolean vibrateEnabled;

    public Boolean getAutoReply() {
        return autoReply;
    }

    public void setAutoReply(Boolean reply) {
        this.autoReply = reply;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String message) {
        this.lastMessage = message;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public int getPageStep() {
        return pageStep;
    }

    public void setPageStep(int step) {
        this.pageStep = step;
    }

    public String getReplyPrompt() {
        return replyPrompt;
    }

    public void setReplyPrompt(String prompt) {
        this.replyPrompt = prompt;
    }

    public String getChatPrompt() {
        return chatPrompt;
    }

    public void setChatPrompt(String prompt) {
        this.chatPrompt = prompt;
    }

    public String getMeetPrompt() {
        return meetPrompt;
    }

    public void setMeetPrompt(String prompt) {
        this.meetPrompt = prompt;
    }

    public String getAgreePrompt() {
        return agreePrompt;
    }

    public void setAgreePrompt(String prompt) {
        this.agreePrompt = prompt;
    }

    public String getChatNowPrompt() {
        return chatNowPrompt;
    }

    public void setChatNowPrompt(String prompt) {
        this.chatNowPrompt = prompt;
    }

    public String getChatNowPromptAlt() {
        return chatNowPromptAlt;
    }

    public void setChatNowPromptAlt(String prompt) {
        this.chatNowPromptAlt = prompt;
    }

    public String getChatFirstPrompt() {
        return chatFirstPrompt;
    }

    public void setChatFirstPrompt(String prompt) {
        this.chatFirstPrompt = prompt;
    }

    public void setWantGoPrompt(String prompt) {
        this.wantGoPrompt = prompt;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    public int getSkipCount() {
        return skipCount;
    }

    public void setSkipCount(int count) {
        this.skipCount = count;
    }

    public Double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(Double price) {
        this.maxPrice = price;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int length) {
        this.maxLength = length;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int length) {
        this.minLength = length;
    }

    public void setMinPrice(Double price) {
        this.minPrice = price;
    }

    public void setMaxDistance(Double distance) {
        this.maxDistance = distance;
    }

    public int getMinDistance() {
        return minDistance;
    }

    public void setMinDistance(int distance) {
        this.minDistance = distance;
    }

    /**
     * The backing pageCount field is declared further down. Its position in the source doesn't
     * affect access, and it starts at 0.
     */
    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int count) {
        this.pageCount = count;
    }

    private int pageCount;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getCooldown() {
        return cooldown;
    }

    public void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public int getAgeLimit() {
        return ageLimit;
    }

    public void setAgeLimit(int age) {
        this.ageLimit = age;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(int count) {
        this.limitCount = count;
    }

    public boolean isVipEnabled() {
        return vipEnabled;
    }

    public void setVipEnabled(boolean enabled) {
        this.vipEnabled = enabled;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public void setNotifyEnabled(boolean enabled) {
        this.notifyEnabled = enabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
    }

    public boolean isPopupEnabled() {
        return popupEnabled;
    }

    public void setPopupEnabled(boolean enabled) {
        this.popupEnabled = enabled;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public void setVibrateEnabled(boolean enabled) {
        this.vibrateEnabled = enabled;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int count) {
        this.maxCount = count;
    }

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int count) {
        this.minCount = count;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int size) {
        this.batchSize = size;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Primitive boolean, so unlike autoReply it cannot be null and starts false.
     */
    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean playing) {
        this.autoPlay = playing;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setWaitTime(int time) {
        this.waitTime = time;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int order) {
        this.sortOrder = order;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this config.
     */
    public List<Integer> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<Integer> tags) {
        this.tagIds = tags;
    }

    public void setPageSize(int size) {
        this.pageSize = size;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public int getMiniProgramSwitch() {
        return miniProgramSwitch;
    }

    public void setMiniProgramSwitch(int miniProgramSwitch) {
        this.miniProgramSwitch = miniProgramSwitch;
    }

    /**
     * Null until set, and returned by reference like tagIds.
     */
    public List<String> getMiniProgramList() {
        return miniProgramList;
    }

    public void setMiniProgramList(List<String> miniProgramList) {
        this.miniProgramList = miniProgramList;
    }
}
