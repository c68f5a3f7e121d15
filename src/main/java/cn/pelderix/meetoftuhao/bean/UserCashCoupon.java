package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/** A cash coupon of the user, taken off the price of a VIP order. */
public class UserCashCoupon implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;

    public long getId() {
        return id;
    }
}
