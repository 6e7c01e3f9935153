/*
 * Wraps an element descriptor and answers a() with kotlin.Array.
 */
package talnolor

class ArrayClassDescriptor(elementDesc: c96): k04(elementDesc) {

    override fun a(): String = "kotlin.Array"
}
