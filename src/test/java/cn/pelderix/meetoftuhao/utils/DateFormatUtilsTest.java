/*
 * Plain JVM checks, with no Robolectric app, of date reformatting with a weekday and an optional
 * suffix, and of the JSON extra built for date-detail messages.
 */
package cn.pelderix.meetoftuhao.utils;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class DateFormatUtilsTest {

    @Test
    public void addsTheWeekdayAndTheSuffix() {
        assertEquals("12月16日 星期三 19:30", DateFormatUtils.formatDateWithWeekday("2026-12-16 19:30:00", "MM月dd日", " 19:30"));
        // A null suffix adds nothing, so the text ends at the weekday, which is worked out from
        // the date itself.
        assertEquals("12月20日 星期日", DateFormatUtils.formatDateWithWeekday("2026-12-20 08:00:00", "MM月dd日", null));
        assertEquals("19:30", DateFormatUtils.reformatDateTime("2026-12-16 19:30:00", "HH:mm"));
    }

    @Test
    public void buildsTheDateDetailMessageExtra() throws Exception {
        JSONObject json = new JSONObject(JsonParamBuilder.buildDateDetailJson("addreply", 7L, 0L, 10001L, ""));
        assertEquals("addreply", json.getString("extratype"));
        assertEquals(7L, json.getLong("date_id"));
        assertEquals(10001L, json.getLong("send_user_id"));
        // For these arguments, where the third is 0, the JSON has no reply_id key, while date_id
        // and send_user_id are kept.
        assertFalse(json.has("reply_id"));
    }
}
