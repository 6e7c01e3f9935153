package talnolor

/** Holds a fare authority's id, which is always given. */
class FareAuthorityHolder(var _fareAuthorityID: String)
