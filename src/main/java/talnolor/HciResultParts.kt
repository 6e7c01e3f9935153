package talnolor

import kotlinx.serialization.Serializable

// Parts of an HCI response that the app passes on but reads no field of.

/** The response's "graph". */
@Serializable
class HciGraph

/** The response's "subGraph". */
@Serializable
class HciSubGraph

/** The response's "view". */
@Serializable
class HciView

/** Kind of the client info ("cInfo") the server adds for the app. */
@Serializable
enum class ClientCode { OK, INFO, WARNING, ERROR }
