package talnolor

/**
 * The push users of this device by user id. The registration (PushRegistrationHandler) gives
 * every device its user, so each user id asked for has one; its pause state lives as long as the app.
 */
object PushUserRepository {
    private val users = HashMap<String, PushUser>()

    @Synchronized
    fun getUser(userId: String): PushUser? = users.getOrPut(userId) { PushUser(userId) }

    @Synchronized
    fun save(userId: String, user: PushUser) {
        users[userId] = user
    }
}
