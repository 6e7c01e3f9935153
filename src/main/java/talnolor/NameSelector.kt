/*
 * Selector returning the name held in an InfoItem's info.
 */
package talnolor

val NameSelector: (InfoItem) -> Any? = { it.info.name }
