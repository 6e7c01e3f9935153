package talnolor

/** An item of a list; its id tells which item it is across updates and is only compared with equals. */
interface ListItem {
    val id: Any?
}
