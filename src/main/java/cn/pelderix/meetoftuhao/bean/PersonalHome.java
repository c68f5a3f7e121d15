package cn.pelderix.meetoftuhao.bean;

import java.util.List;

/** A user's home page: the user, the photos, and whether the avatar and the personal data passed review. */
public class PersonalHome {
    private User user;
    private List<Pic> pics;
    private int headImgAudit;
    private int personalDataAudit;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setHeadImgAudit(int headImgAudit) {
        this.headImgAudit = headImgAudit;
    }

    public void setPersonalDataAudit(int personalDataAudit) {
        this.personalDataAudit = personalDataAudit;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
    }
}
