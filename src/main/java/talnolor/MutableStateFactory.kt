/*
 * Function object that creates a new, empty MutableStateContainer on each call.
 */
package talnolor

public class MutableStateFactory : () -> Any {
    public override fun invoke(): Any = MutableStateContainer<Any>()
}
