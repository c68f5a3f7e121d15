/*
 * Data holder for one feed entry: scalar fields go through getter and setter pairs, while the
 * comment, like-user and long-content lists are created empty and final and have no setters, so
 * they are filled by adding to the list each getter returns. The like flag and the like and
 * comment counts are separate fields that no method keeps in step.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A feed entry (dynamic). Type 0 is a video, type 5 a published date, appointmentId that date.
 * Only distance types 0 and 1 are shown. autoPlay is set on the one video row to play.
 */
public class Dynamic implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, null until set; DynamicApi.praise and comment take it as their dynamicId.
     */
    private Long dynamicId;
    private User user;
    private int type;
    /**
     * Primitive, so it reads 0 until set, including on rows that carry no date.
     */
    private long appointmentId;
    /**
     * Boxed, so it can be null; comparing it with 0 or 1 must allow for that.
     */
    private Integer distanceType;
    private int viewCount;
    private String themeTemplate;
    private String themeValue;
    private String photoUrl;
    private String imageUrl;
    private String videoUrl;
    private boolean liked;
    private int likeCount;
    private int commentCount;
    /**
     * Public and without a getter, so readers take the field directly; setAutoPlay writes the same
     * field.
     */
    public boolean autoPlay;
    private final List<DynamicComment> comments = new ArrayList<>();
    private final ArrayList<User> likeUsers = new ArrayList<>();
    private final List<LongContentSection> longContent = new ArrayList<>();

    public Long getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(Long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(long appointmentId) {
        this.appointmentId = appointmentId;
    }

    public Integer getDistanceType() {
        return distanceType;
    }

    public void setDistanceType(Integer distanceType) {
        this.distanceType = distanceType;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getThemeTemplate() {
        return themeTemplate;
    }

    public void setThemeTemplate(String themeTemplate) {
        this.themeTemplate = themeTemplate;
    }

    public String getThemeValue() {
        return themeValue;
    }

    public void setThemeValue(String themeValue) {
        this.themeValue = themeValue;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * Changes only the flag: likeCount is left as it was, so a caller toggling a like through
     * DynamicApi.praise must update both itself.
     */
    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Returns the live list, never null; changes made to it change this entry.
     */
    public List<DynamicComment> getComments() {
        return comments;
    }

    /** The users who liked it. */
    public ArrayList<User> getLikeUsers() {
        // Typed as ArrayList, which is Serializable, so the list can be passed as an Intent extra
        // as it stands.
        return likeUsers;
    }

    /** Its text and pictures, as the detail screen shows them. */
    public List<LongContentSection> getLongContent() {
        return longContent;
    }
}
