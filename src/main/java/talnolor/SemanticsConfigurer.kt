/*
 * Setter block that assigns the default semantics role to its receiver.
 */
package talnolor

val SemanticsConfigurer: TypedSetter.() -> Unit = {
  role = SemanticsRoles.Default
}
