/*
 * True only for strings that are neither null nor empty.
 */
package talnolor

object NonEmptyStringPredicate : Function1<String?, Boolean> {

    override fun invoke(string: String?): Boolean {
        return !string.isNullOrEmpty()
    }
}
