package de.talnolor.utils

/** Null counts as false. */
fun isItTrue(value: Boolean?): Boolean = value == true

@JvmName("isItTrueExtension")
fun Boolean?.isItTrue(): Boolean = isItTrue(this)

/** E.g. 7 with 2 digits gives "07"; longer numbers stay as they are. */
fun Int.toStringWithLeadingZeros(digits: Int): String = toString().padStart(digits, '0')
