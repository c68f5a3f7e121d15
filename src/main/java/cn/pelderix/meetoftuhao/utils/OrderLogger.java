/*
 * Writes one line to the app logger for each step of a purchase, from opening the pay screen
 * through the greeting, recharge and VIP flows to their payment, each line built from a fixed
 * phrase and any price, name or way passed in.
 */
package cn.pelderix.meetoftuhao.utils;

import frame.util.AppLogger;

/** Logs the steps of an order, from the pay screen to the payment. */
public class OrderLogger {

    /**
     * All steps share the tag OrderLogger, so one filter on that tag shows an order's steps in
     * sequence.
     */
    private static void log(String step) {
        AppLogger.log("OrderLogger", step);
    }

    public static void logPayEntry() {
        log("pay entry");
    }

    public static void logSayHelloPay(String price) {
        log("pay for a greeting " + price);
    }

    /**
     * way is logged as its bare number.
     */
    public static void logSayHelloPayClick(String price, int way) {
        log("pay for a greeting " + price + " way " + way);
    }

    public static void logRechargeClick() {
        log("recharge click");
    }

    public static void logRechargeOrder() {
        log("recharge order");
    }

    public static void logVipClick() {
        log("vip click");
    }

    public static void logPaySuccess(String price, int way) {
        log("paid " + price + " way " + way);
    }

    public static void logRechargeSuccessPrice(String price) {
        log("recharge paid " + price);
    }

    public static void logRechargeSuccessName(String name) {
        log("recharge paid " + name);
    }

    public static void logVipSuccess(String price) {
        log("vip paid " + price);
    }

    public static void logVipPurchase(String price) {
        log("vip bought " + price);
    }

    public static void logGreet() {
        log("greet");
    }

    public static void logDateDetail() {
        log("date detail");
    }
}
