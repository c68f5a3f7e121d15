package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/** A date (appointment) someone published. */
public class AppointmentMessage implements Serializable {
    private static final long serialVersionUID = 1L;
}
