package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/** A feed entry (dynamic). Type 5 is a published date, appointmentId that date. */
public class Dynamic implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private long appointmentId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(long appointmentId) {
        this.appointmentId = appointmentId;
    }
}
