/*
 * Declares a time-zoned date-time in a calendar system that can be compared with other such
 * values, converted to an Instant, and reduced to its local time.
 */
package j$.time.chrono;

import j$.time.Instant;
import j$.time.LocalTime;
import j$.time.ZoneId;
import j$.time.ZoneOffset;
import j$.time.temporal.Temporal;

public interface ChronoZonedDateTime<D extends ChronoLocalDate> extends Temporal, Comparable<ChronoZonedDateTime<?>> {
    ChronoLocalDateTime toLocalDateTime();

    long toEpochSecond();

    Chronology getChronology();

    ChronoLocalDate toLocalDate();

    ZoneOffset getOffset();

    ChronoZonedDateTime i(ZoneId zoneId);

    ChronoZonedDateTime j(ZoneId zoneId);

    ZoneId getZone();

    Instant toInstant();

    LocalTime toLocalTime();
}
