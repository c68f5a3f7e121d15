package cn.pelderix.meetoftuhao.bean;

/** A user's home page: the user, and whether the avatar and the personal data passed review. */
public class PersonalHome {
    private User user;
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
}
