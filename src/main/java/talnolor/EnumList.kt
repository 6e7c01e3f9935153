/*
 * Declares a list type restricted to enum elements, adding no members.
 */
package talnolor

internal interface EnumList<E : Enum<E>> : List<E>
