package cn.pelderix.meetoftuhao.bean;

/** The server's answer to a greeting: the chat text to send, its extra, and the contact's next step. */
public class Greet {
    private final String content;
    private final String extra;
    private final Integer nextStep;

    public Greet(String content, String extra, Integer nextStep) {
        this.content = content;
        this.extra = extra;
        this.nextStep = nextStep;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public Integer getNextStep() {
        return nextStep;
    }
}
