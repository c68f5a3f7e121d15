/*
 * Holds display text, size and padding, plus a factor for scaling sizes.
 */
package cn.pelderix.meetoftuhao.bean;

public class ScaledLayout {

    public String title;

    public String subtitle;

    public float scale;

    public int width;

    public int height;

    public int padding;

    /**
     * Rounds to the nearest int: base 10 at scale 1.25 gives 12.5 + 0.5 = 13.0, so 13.
     */
    public int scaleValue(int base) {
        return (int) (base * scale + 0.5f);
    }
}
