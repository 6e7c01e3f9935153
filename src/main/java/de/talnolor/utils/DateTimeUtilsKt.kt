/*
 * Converts a Long of epoch milliseconds into a ZonedDateTime at that instant, in the JVM's current
 * default zone rather than the zone of DateTimeUtils' clock.
 */
@file:JvmName("DateTimeUtilsKt")

package de.talnolor.utils

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

fun Long.millisToZonedDateTime(): ZonedDateTime = ZonedDateTime.ofInstant(
    Instant.ofEpochMilli(this),
    ZoneId.systemDefault()
)
