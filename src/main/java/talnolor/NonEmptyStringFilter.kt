/*
 * A predicate that is true only for strings that are non-null and non-empty.
 */
package talnolor

object NonEmptyStringFilter : Function1<String?, Boolean> {
  override operator fun invoke(str: String?): Boolean = str?.isNotEmpty() ?: false
  
}
