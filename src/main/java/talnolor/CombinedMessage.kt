package talnolor

import de.talnolor.data.Message2

/** One list entry standing for several messages; a tap shows each of them. */
class CombinedMessage(val messages: List<Message2>) : Message2()
