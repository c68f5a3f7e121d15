package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/** The phone recharge card an order is paid with (a pay way of the youyuan build only). */
public class RechangeCard implements Serializable {
    private static final long serialVersionUID = 1L;
}
