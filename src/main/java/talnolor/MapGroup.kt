package talnolor

/** A group of network map plans; plans name it by [name]. Its header shows the description where there is one. */
class MapGroup(val name: String, val description: String?) {
    val title: String get() = description ?: name
}
