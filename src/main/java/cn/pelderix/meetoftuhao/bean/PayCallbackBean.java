package cn.pelderix.meetoftuhao.bean;

/** The pay notice: the coins given with a VIP bought through Alipay. */
public class PayCallbackBean {
    private String coin;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
