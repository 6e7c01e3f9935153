package talnolor

/** A push subscription whose connection or journey can be shown in its details screen. */
interface DetailsCapable
