package talnolor

/** Holds an id, which is always given. */
class IdHolder(var _id: String)
