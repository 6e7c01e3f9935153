/*
 * Wraps a Kotlin function so that Java code can call it as java.util.function.Function.
 */
package talnolor

import java.util.function.Function

class JavaFunctionAdapter(function: (Any?) -> Any?) : Function<Any?, Any?> {
    val function: (Any?) -> Any? = function

    override fun apply(t: Any?): Any? = function(t)
}
