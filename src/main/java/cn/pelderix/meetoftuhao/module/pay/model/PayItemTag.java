package cn.pelderix.meetoftuhao.module.pay.model;

/** The form under a pay way: 1 bank card, 2 phone recharge card. */
public class PayItemTag {
    public final int type;

    public PayItemTag(int type) {
        this.type = type;
    }
}
