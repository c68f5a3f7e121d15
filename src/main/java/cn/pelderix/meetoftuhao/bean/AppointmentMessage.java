/*
 * Plain data holder for one date row, filled and read only through its paired getters and setters;
 * being Serializable with a fixed serialVersionUID of 1 lets a whole row travel as an Intent extra
 * through jump or openActivity.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * A date (appointment) someone published, as the date lists show it; a row of type "400" carries
 * a theme push instead. replyState is 1 once the current user applied for it.
 */
public class AppointmentMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so null until set; it is the kind of Long dateId that DynamicApi.blockDate and
     * addReply take.
     */
    private Long id;
    /**
     * Serializing the row also serializes issuer and theme, so each must be Serializable too;
     * DateTheme is.
     */
    private User issuer;
    private String type;
    private DateTheme theme;
    private int state;
    private int replyState;
    /**
     * Boxed, so it may be null; a caller that unboxes it must check for null first.
     */
    private Double deposit;
    private String content;
    private String time;
    private String address;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public User getIssuer() {
        return issuer;
    }

    public void setIssuer(User issuer) {
        this.issuer = issuer;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DateTheme getTheme() {
        return theme;
    }

    public void setTheme(DateTheme theme) {
        this.theme = theme;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getReplyState() {
        return replyState;
    }

    public void setReplyState(int replyState) {
        this.replyState = replyState;
    }

    public Double getDeposit() {
        return deposit;
    }

    public void setDeposit(Double deposit) {
        this.deposit = deposit;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
