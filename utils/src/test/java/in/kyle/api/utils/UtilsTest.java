/*
 * Checks three helpers through their observable results. Conditions throws a RuntimeException with
 * a filled-in message when a check fails and returns quietly otherwise. TimeUtils formats
 * millisecond counts and parses duration text. Try runs lambdas that throw checked exceptions.
 */
package in.kyle.api.utils;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class UtilsTest {

    @Test
    void conditionsFillTheirMessageAndPassQuietly() {
        RuntimeException e = assertThrows(RuntimeException.class, () -> Conditions.isTrue(false, "Value {} must be > 0", -5));
        assertEquals("Value -5 must be > 0", e.getMessage());
        // The first stack frame of the thrown exception must lie outside Conditions.
        assertNotEquals(Conditions.class.getName(), e.getStackTrace()[0].getClassName());
        // Works like StringUtils.replaceVariables: "a" fills the first {}, the inserted literal {}
        // is skipped, so "b" lands in the third.
        assertEquals("a {} b", assertThrows(RuntimeException.class, () -> Conditions.notNull(null, "{} {} {}", "a", "{}", "b")).getMessage());
        assertThrows(RuntimeException.class, () -> Conditions.isEqual(1, 2, "differ"));
        assertThrows(RuntimeException.class, () -> Conditions.error("always"));
        Conditions.notNull("x");
        Conditions.isTrue(true, "never");
        Conditions.isEqual("a", "a", "never");
    }

    @Test
    void durationsFormatAndParse() {
        // 90061000 ms is 86400000 + 3600000 + 60000 + 1000, exactly one of each unit.
        assertEquals("1d 1h 1m 1s", TimeUtils.getStringValue(90061000));
        // 62000 ms has no hours, so only minutes and seconds are printed.
        assertEquals("01:02", TimeUtils.formatHHMMSS(62000));
        assertEquals("01:00:01", TimeUtils.formatHHMMSS(3601000));
        // 12h is 43200000 ms plus 720000 ms for 12m; the next line shows unit letters may be upper
        // case.
        assertEquals(43920000, TimeUtils.getDuration("12h 12m"));
        assertEquals(5, TimeUtils.getDuration("5MS"));
        // An unknown unit, a missing number, empty text and a doubled space must all be rejected.
        for (String invalid : new String[]{"1x", "h", "", "1h  1m"}) {
            assertThrows(TimeUtils.InvalidDurationException.class, () -> TimeUtils.getDuration(invalid));
        }
        assertThrows(RuntimeException.class, () -> TimeUtils.getStringValue(0));
    }

    @Test
    void tryRunsThrowingLambdasAndRaisesTheirFailures() {
        assertEquals(3, (int) Try.to(() -> 3));
        assertEquals(3, (int) Try.<String, Integer>wrapFunction(String::length).apply("abc"));
        IOException io = new IOException("io");
        assertSame(io, assertThrows(RuntimeException.class, () -> Try.to(() -> {
            throw io;
        })).getCause());
        // The supplier only runs at get(); io sits inside an exception with the formatted message,
        // itself inside the thrown one.
        RuntimeException wrapped = assertThrows(RuntimeException.class, () -> Try.wrapSupplier(() -> {
            throw io;
        }, "failed {}", 1).get());
        assertEquals("failed 1", wrapped.getCause().getMessage());
        assertSame(io, wrapped.getCause().getCause());
        // Unlike the other wrappers, the runnable throws the same IOException unwrapped.
        assertSame(io, assertThrows(IOException.class, () -> Try.wrapRunnable(() -> {
            throw io;
        }).run()));
    }
}
