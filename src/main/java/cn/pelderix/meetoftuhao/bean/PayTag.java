package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * A package that can be bought: coins (type "Recharge") or a VIP term, with its price and the key
 * the refresh after payment sends.
 */
public class PayTag implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String type;
    private String name;
    private String price;
    private Boolean prepaid;
    private String activityDesc;
    private String refreshKey;

    public PayTag(Long id, String type, String name, String price) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.price = price;
    }

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    /** Whether the package includes a phone-bill top-up (a phone number is asked for). */
    public Boolean getPrepaid() {
        return prepaid;
    }

    public void setPrepaid(Boolean prepaid) {
        this.prepaid = prepaid;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public String getRefreshKey() {
        return refreshKey;
    }

    public void setRefreshKey(String refreshKey) {
        this.refreshKey = refreshKey;
    }
}
