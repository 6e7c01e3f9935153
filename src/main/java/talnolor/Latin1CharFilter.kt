/*
 * Accepts a character only when its code lies in Latin-1, 0 to 255.
 */
package talnolor

object Latin1CharFilter : Function1<Char, Boolean> {

  override fun invoke(char: Char): Boolean =
    char.code in 0..255
}
