package talnolor

/** A list row that shows a plain location; on a location's map list (LocationMapAdapter), a network map that shows it. */
interface LocationItem {
    /** The title of the network map. */
    val networkTitle: String?
}
