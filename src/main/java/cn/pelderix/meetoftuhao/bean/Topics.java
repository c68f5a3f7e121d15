package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/** A topic a span of a dynamic's text stands for (TopicClickSpan passes null for a date). */
public class Topics implements Serializable {
    private static final long serialVersionUID = 1L;
}
