package talnolor

/** A list row that shows a plain location. */
interface LocationItem
