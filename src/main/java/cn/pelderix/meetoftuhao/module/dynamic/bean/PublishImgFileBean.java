package cn.pelderix.meetoftuhao.module.dynamic.bean;

/** One picked image to publish: its file and size in px (0 when unknown). */
public class PublishImgFileBean {
    private String path;
    private double width;
    private int height;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
