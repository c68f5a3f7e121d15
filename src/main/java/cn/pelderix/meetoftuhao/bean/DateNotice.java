package cn.pelderix.meetoftuhao.bean;

/** The date notices behind the "my dates" red point: unread ones and pending applications. */
public class DateNotice {
    private int unreadCount;
    private int pendingCount;

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setCount(int count) {
        this.unreadCount = count;
    }
}
