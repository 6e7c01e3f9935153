package talnolor

/** Holds a user id, which is always given. */
class UserIdHolder(var _userId: String)
