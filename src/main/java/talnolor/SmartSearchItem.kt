package talnolor

/** A list row for a stored entry of the smart search (history or favorite): it can be removed and edited. */
interface SmartSearchItem
