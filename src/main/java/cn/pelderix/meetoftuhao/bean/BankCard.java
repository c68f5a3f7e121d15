package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/** The bank card a UnionPay order is paid with (a pay way of the youyuan build only). */
public class BankCard implements Serializable {
    private static final long serialVersionUID = 1L;
}
