package talnolor

/** A list item that shows an [info]; NameSelector sorts and groups such items by the info's name. */
class InfoItem(val info: Info) {
    class Info(val name: String)
}
