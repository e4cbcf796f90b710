/*
 * Checks how DateRangeBuilder writes a period between two epoch-millisecond instants as text in
 * the JVM default time zone: dates only, with hours and minutes, and with seconds. The zone is
 * fixed to Asia/Taipei before each test and put back after it.
 */
package h.a.g.q.datetime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.OffsetDateTime;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** A promotion's period, written in the device's time zone as the invite pages show it. */
public class DateRangeBuilderTest {
    private TimeZone original;

    @Before
    public void inTaipei() {
        original = TimeZone.getDefault();
        // The expected strings assume the builder reads the JVM default zone. Fixing that zone
        // makes them hold on any machine, and restore puts the saved zone back for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(original);
    }

    @Test
    public void thePeriodShowsItsDatesAndWhenAskedItsTimes() {
        // 16:00 UTC on June 30 is 00:00 on July 1 in Taipei (UTC+8), so the start shows as
        // 2024/07/01.
        long start = OffsetDateTime.parse("2024-06-30T16:00:00Z").toInstant().toEpochMilli();
        long end = OffsetDateTime.parse("2099-12-31T23:59:30+08:00").toInstant().toEpochMilli();

        assertEquals("2024/07/01 ~ 2099/12/31", new DateRangeBuilder(start, end).toString());
        // addTime shows only hours and minutes, so the end's 30 seconds are dropped rather than
        // rounded up to 2100/01/01 00:00.
        assertEquals("2024/07/01 00:00 ~ 2099/12/31 23:59", new DateRangeBuilder(start, end).addTime().toString());
        DateRangeBuilder withSeconds = new DateRangeBuilder(start, end);
        withSeconds.setShowTime(true);
        withSeconds.setShowSeconds(true);
        assertEquals("2024/07/01 00:00:00 ~ 2099/12/31 23:59:30", withSeconds.format());
    }
}
