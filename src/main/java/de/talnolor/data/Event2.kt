package de.talnolor.data

import talnolor.TalnolorDateTime

/**
 * One event of the event list: its name, when and where it takes place, and the group (category)
 * it belongs to. An event without its own icon shows its group's.
 */
class Event2(
    val id: String,
    val name: String,
    val dateTime: TalnolorDateTime,
    val location: Location,
    val groupId: String? = null,
    val iconId: String? = null,
)
