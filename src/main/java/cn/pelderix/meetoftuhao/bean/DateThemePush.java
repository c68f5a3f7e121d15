package cn.pelderix.meetoftuhao.bean;

/** A theme pushed into the nearby dates: after the date anchorId, at the top for -1, at the end for null. */
public class DateThemePush {
    private final DateTheme theme;
    private final Long anchorId;

    public DateThemePush(DateTheme theme, Long anchorId) {
        this.theme = theme;
        this.anchorId = anchorId;
    }

    public DateTheme getTheme() {
        return theme;
    }

    public Long getAnchorId() {
        return anchorId;
    }
}
