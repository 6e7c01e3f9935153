package talnolor

/** What the user allowed for the server's messages about this app. */
object ClientInfoSettings {
    enum class Consent { DENIED }
}
