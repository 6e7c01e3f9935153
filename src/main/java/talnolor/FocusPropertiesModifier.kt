/*
 * z0 runs the stored, reassignable lambda with the given yi1 as its receiver.
 */
package talnolor

class FocusPropertiesModifier(var focusPropertiesScope: yi1.() -> Unit) :
    ml4.c(),
    aj1 {
    override fun z0(focusProperties: yi1) = focusPropertiesScope(focusProperties)
}
