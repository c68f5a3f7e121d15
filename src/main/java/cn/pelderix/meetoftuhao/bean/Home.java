/*
 * Wraps a feed page as Home, then DynamicData, then a list of Dynamic; both levels are created
 * once and final, so getDynamicData and getDynamics are never null and start empty.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The feed's answer: a page of dynamics. */
public class Home implements Serializable {
    private static final long serialVersionUID = 1L;

    private final DynamicData dynamicData = new DynamicData();

    public DynamicData getDynamicData() {
        return dynamicData;
    }

    public static class DynamicData implements Serializable {
        private static final long serialVersionUID = 1L;

        private final List<Dynamic> dynamics = new ArrayList<>();

        public List<Dynamic> getDynamics() {
            return dynamics;
        }
    }
}
