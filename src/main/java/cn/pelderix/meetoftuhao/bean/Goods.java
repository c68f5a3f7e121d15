package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/** A gift the user holds (User.goodsMap). */
public class Goods implements Serializable {
    private static final long serialVersionUID = 1L;
}
