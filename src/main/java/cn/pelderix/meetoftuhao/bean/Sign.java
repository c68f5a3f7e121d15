package cn.pelderix.meetoftuhao.bean;

/**
 * The answer to the daily sign-in: status -1 shows the coins and the days signed in a row, 0 the
 * coins only, any other the reward image and the days.
 */
public class Sign {
    private final int status;
    private final double coin;
    private final int days;
    private final String imageUrl;

    public Sign(int status, double coin, int days, String imageUrl) {
        this.status = status;
        this.coin = coin;
        this.days = days;
        this.imageUrl = imageUrl;
    }

    public int getStatus() {
        return status;
    }

    public double getCoin() {
        return coin;
    }

    public int getDays() {
        return days;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
