package cn.pelderix.meetoftuhao.bean;

/** An advertised app: its package and where its apk is downloaded from. */
public class Ad {
    private String packageName;
    private String downloadUrl;

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
