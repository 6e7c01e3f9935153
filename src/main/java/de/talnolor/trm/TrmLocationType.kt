package de.talnolor.trm

/** Which location of a screen a campaign banner refers to. */
enum class TrmLocationType { NONE, DEPARTURE, DESTINATION }
