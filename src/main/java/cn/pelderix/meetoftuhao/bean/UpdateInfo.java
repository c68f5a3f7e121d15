package cn.pelderix.meetoftuhao.bean;

/** The newest version the server offers: its version code, what it brings, whether it is forced, and where to get it. */
public class UpdateInfo {
    private final String version;
    private final String content;
    private final boolean force;
    private final String url;

    public UpdateInfo(String version, String content, boolean force, String url) {
        this.version = version;
        this.content = content;
        this.force = force;
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public boolean isForce() {
        return force;
    }

    public String getUrl() {
        return url;
    }
}
