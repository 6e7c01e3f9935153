package de.talnolor.data

import kotlinx.serialization.Serializable

/** Something that holds for a part of a journey: [range] names the stops, null the whole journey. */
@Serializable
class SectionInfo<T>(val info: T?, val range: StopRange?)
