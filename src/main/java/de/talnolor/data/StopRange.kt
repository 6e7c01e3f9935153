package de.talnolor.data

import kotlinx.serialization.Serializable

/** The stops from index [from] to [to] of a stop sequence, both included; [name] labels the range where it has one. */
@Serializable
class StopRange(val from: Int, val to: Int, val name: String?)
