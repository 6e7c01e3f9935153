/*
 * Function object taking no arguments that does nothing and returns Unit.
 */
package talnolor

object UnitSupplier : () -> Unit {
    override fun invoke() {}
}
