package in.kyle.api.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Gets a duration string for a given duration. Example would be
     * 1000L -> 1s.
     *
     * @param millis the duration to get the string value of
     * @return a duration string of the duration
     */
    public static String getStringValue(long millis) {
        Conditions.isTrue(millis > 0, "Value {} must be > 0", millis);

        long time = millis;
        StringBuilder sb = new StringBuilder();
        // Relies on the enum declaring units from largest to smallest; reordering the constants
        // breaks the breakdown.
        for (TimeValue timeValue : TimeValue.values()) {
            long value = timeValue.getValue();
            // The cast to int overflows for more than Integer.MAX_VALUE of one unit, only possible
            // with the days value.
            int amount = (int)(time / value);

            if (amount > 0) {
                sb.append(amount).append(timeValue.getUnitSuffix()).append(" ");
            }

            // The remainder carries down to the next smaller unit, so 90061000 gives "1d 1h 1m 1s"
            // and zero units are skipped.
            time %= value;
        }
        return sb.toString().trim();
    }

    /**
     * Formats the given time in the format hh:mm:ss. If the hours are
     * zero, they will not show. Example this function could return
     * is 01:02:01, so 01 hours, 02 minutes, and 01 seconds.
     *
     * @param millis the value to format the hours, minutes, and seconds from
     * @return a formatted string value for hour, minute, and second given
     */
    public static String formatHHMMSS(long millis) {
        Conditions.isTrue(millis > 0, "Value {} must be > 0", millis);

        long time = millis;
        List<String> strings = new ArrayList<>();
        for (TimeValue timeValue : Arrays.asList(TimeValue.HOURS, TimeValue.MINUTES, TimeValue.SECONDS)) {
            long value = timeValue.getValue();
            int amount = (int)(time / value);

            // The remainder is taken before the hours skip so time still drops below one hour for
            // the minutes step.
            time %= value;

            // Zero hours are dropped, so 62000 formats as "01:02"; days are never split off, so 25
            // hours shows as "25".
            if (timeValue == TimeValue.HOURS && amount <= 0) {
                continue;
            }

            strings.add(String.format("%02d", amount));
        }
        return StringUtils.join(strings, ":");
    }

    /**
     * Gets a duration from a string value. Examples are: "1ms", "2d", "12h 12m". Formats
     * are days: "d", hours: "h", minutes: "m", seconds: "s", milliseconds: "ms".
     *
     * @param timeString the time string to to convert to a long value
     * @return a long value of the time string
     * @throws InvalidDurationException Thrown if there is a invalid format to the time string
     */
    public static long getDuration(String timeString) {
        Conditions.notNull(timeString);

        // Parts must be separated by single spaces; a double space yields an empty part, which has
        // no suffix and fails.
        String[] parts = timeString.split(" ");
        long total = 0;

        try {
            for (String part : parts) {
                total += parsePart(part);
            }
            return total;
        } catch (NullPointerException | NumberFormatException e) {
            throw new InvalidDurationException(timeString, e);
        }
    }

    protected static long parsePart(String part) {
        Optional<TimeValue> unit = TimeValue.getUnit(getSuffix(part));

        if (!unit.isPresent()) {
            throw new NullPointerException("No unit for " + part);
        }

        int amount = getNumber(part);
        return unit.get().getValueOf(amount);
    }

    private static int getNumber(String part) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < part.length(); i++) {
            char c = part.charAt(i);

            if (!isNumber(c)) {
                break;
            }

            sb.append(c);
        }
        // An input with no leading digits, such as "h", parses an empty string and throws
        // NumberFormatException, which getDuration turns into InvalidDurationException.
        return Integer.parseInt(sb.toString());
    }

    private static String getSuffix(String part) {
        for (int i = 0; i < part.length(); i++) {
            char c = part.charAt(i);

            if (!isNumber(c)) {
                // The suffix is everything after the leading digits, so "1h30m" gives suffix
                // "h30m" and matches no unit.
                return part.substring(i, part.length());
            }
        }
        throw new NullPointerException("No suffix for " + part);
    }

    private static boolean isNumber(char c) {
        return Character.isDigit(c);
    }

    private enum TimeValue {
        DAYS("d", TimeUnit.DAYS.toMillis(1)),
        HOURS("h", TimeUnit.HOURS.toMillis(1)),
        MINUTES("m", TimeUnit.MINUTES.toMillis(1)),
        SECONDS("s", TimeUnit.SECONDS.toMillis(1)),
        MILLISECONDS("ms", 1L);

        private final String unitSuffix;
        private final long value;

        TimeValue(String unitSuffix, long value) {
            this.unitSuffix = unitSuffix;
            this.value = value;
        }

        static Optional<TimeValue> getUnit(String unitSuffix) {
            for (TimeValue timeValue : values()) {
                // Suffix matching ignores case, so "5MS" is five milliseconds; "m" and "ms" never
                // clash since the whole suffix is compared.
                if (timeValue.getUnitSuffix().equalsIgnoreCase(unitSuffix)) {
                    return Optional.of(timeValue);
                }
            }
            return Optional.empty();
        }

        public long getValueOf(int amount) {
            // amount is widened to long before multiplying, so large day counts do not overflow
            // int.
            return amount * value;
        }

        public String getUnitSuffix() {
            return unitSuffix;
        }

        public long getValue() {
            return value;
        }
    }

    public static class InvalidDurationException extends RuntimeException {

        InvalidDurationException(String duration, Exception cause) {
            super(StringUtils.replaceVariables("Invalid duration string '{}'", duration), cause);
        }
    }
}
