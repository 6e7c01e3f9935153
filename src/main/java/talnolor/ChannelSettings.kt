package talnolor

/** Holds the channel name, null while none is chosen. */
class ChannelSettings {
    var channel: String? = null
}
