package cn.pelderix.meetoftuhao.module.pay.model;

/**
 * One pay way in the pay list. Group type 1 pays at a tap; group type 2 opens a form (its child
 * tag) under it.
 */
public class PayItem {
    public final int groupType;
    public final String title;
    public final int icon;
    public String payWay;
    public String desc;
    public PayItemTag childTag;

    public PayItem(int groupType, String title, int icon, String payWay) {
        this.groupType = groupType;
        this.title = title;
        this.icon = icon;
        this.payWay = payWay;
    }

    public PayItem setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public PayItem setChildTag(PayItemTag childTag) {
        this.childTag = childTag;
        return this;
    }
}
