package io.rong.imlib.model;

/**
 * Stand-in for RongCloud's MessageContent (the SDK is served by no registry): the body of a
 * message, with the extra string the app attaches. toString() is the text shown in the lists.
 */
public abstract class MessageContent {
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "";
    }
}
