package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference to SmartVmsRequest.input. Get and set go straight to the field.
 */
class InputReferenceProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    SmartVmsRequest::class.java,
    "input",
    "getInput()Lde/talnolor/hci/model/HCIStructGraphInputReference;",
    0
) {

    override fun get(): Any? {
        return (receiver as SmartVmsRequest).input
    }

    /**
     * Assigning anything other than an HCIStructGraphInputReference or null throws
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as SmartVmsRequest).input = value as HCIStructGraphInputReference?
    }

}
