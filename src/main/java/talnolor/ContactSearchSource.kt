package talnolor

/** A search that also finds the addresses of the user's contacts, so it needs their permission. */
interface ContactSearchSource
