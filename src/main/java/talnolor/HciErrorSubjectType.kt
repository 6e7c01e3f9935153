package talnolor

import kotlinx.serialization.Serializable

/** What the subject of an HCI error is; no caller names a value, so none is listed. */
@Serializable
enum class HciErrorSubjectType
