package talnolor

/** The planner's current connection request, shared by the request screen and the history update. */
object ConnectionRequestStore {
    @JvmStatic
    val holder: ConnectionRequestHolder<ConnectionRequest?> = ConnectionRequestHolder(ConnectionRequest(null, null, null))
}
