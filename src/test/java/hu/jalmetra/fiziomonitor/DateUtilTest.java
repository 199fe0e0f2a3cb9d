package hu.jalmetra.fiziomonitor;

import static org.junit.Assert.assertEquals;

import hu.jalmetra.fiziomonitor.util.DateUtil;

import org.junit.Test;

/** The date texts the diary slots are built from. */
public class DateUtilTest {

    @Test
    public void parsesMinutesAndWritesDayAndHour() {
        long evening = DateUtil.getTime("2024-03-05 23:30");
        assertEquals("2024-03-05", DateUtil.getDayText(evening));
        assertEquals("23:30:00", DateUtil.getHourText(evening));
        // an hour later is the next day
        assertEquals("2024-03-06", DateUtil.getDayText(evening + DateUtil.HOUR));
        assertEquals("00:30:00", DateUtil.getHourText(evening + DateUtil.HOUR));
        // text that does not parse gives 0
        assertEquals(0L, DateUtil.getTime("2024-03-05"));
        assertEquals(0L, DateUtil.getTime(""));
    }
}
