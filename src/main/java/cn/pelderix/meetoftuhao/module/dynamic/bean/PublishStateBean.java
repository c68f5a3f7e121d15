package cn.pelderix.meetoftuhao.module.dynamic.bean;

import java.util.List;

/**
 * What is published and how far it got: status 0 while it runs, 1 when done, 2 when it failed.
 * publishPart 1 publishes the images to the photo wall.
 */
public class PublishStateBean {
    private List<PublishImgFileBean> imgFiles;
    private List extraFiles;
    private String content;
    private int publishType;
    private Integer flag;
    private int publishPart;
    private int status;

    public List<PublishImgFileBean> getImgFiles() {
        return imgFiles;
    }

    public void setImgFiles(List<PublishImgFileBean> imgFiles) {
        this.imgFiles = imgFiles;
    }

    public void setExtraFiles(List extraFiles) {
        this.extraFiles = extraFiles;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public void setPublishPart(int publishPart) {
        this.publishPart = publishPart;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
