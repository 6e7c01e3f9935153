/*
 * A function object that returns true for any string with at least one character.
 */
package talnolor

internal object NonEmptyStringPredicate2 : Function1<String, Boolean> {
    override fun invoke(text: String) = text.isNotEmpty()
}
