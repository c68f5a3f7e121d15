package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/** A section of a dynamic's long content: a text, or an image of the given size, or both. */
public class LongContentSection implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String text;
    private final String image;
    private final int width;
    private final int height;

    public LongContentSection(String text, String image, int width, int height) {
        this.text = text;
        this.image = image;
        this.width = width;
        this.height = height;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
