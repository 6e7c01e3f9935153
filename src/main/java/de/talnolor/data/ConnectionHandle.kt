package de.talnolor.data

/** An entry of a connection list: the connection as the list holds it, under the id it is kept by. */
class ConnectionHandle(val id: String?, val connection: Connection)
