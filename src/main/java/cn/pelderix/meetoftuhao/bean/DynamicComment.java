package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * A comment on a dynamic. replyToId is the id of the user it answers, "-1" for a plain comment.
 * In the detail list an item of type "2" holds a section of the dynamic's long content instead,
 * and one of type "3" stands for the likes and comment count.
 */
public class DynamicComment implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long commentId;
    private String type;
    private String userId;
    private String userName;
    private String headImg;
    private String content;
    private String time;
    private String replyToId = "-1";
    private String replyToName;
    private LongContentSection longContent;

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReplyToId() {
        return replyToId;
    }

    public void setReplyToId(String replyToId) {
        this.replyToId = replyToId;
    }

    public String getReplyToName() {
        return replyToName;
    }

    public void setReplyToName(String replyToName) {
        this.replyToName = replyToName;
    }

    public LongContentSection getLongContent() {
        return longContent;
    }

    public void setLongContent(LongContentSection longContent) {
        this.longContent = longContent;
    }
}
