package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound mutable reference to the distribution channel property of [DistributionSettings].
 */
class DistributionChannelProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    DistributionSettings::class.java,
    "_rmvDistributionChannel",
    "get_rmvDistributionChannel()Ljava/lang/String;",
    0
) {
    /**
     * The receiver must be a DistributionSettings; any other receiver makes this cast throw.
     */
    override fun get(): Any? {
        return (receiver as DistributionSettings)._rmvDistributionChannel
    }

    /**
     * A non-String value fails the cast; null is accepted and stored as is.
     */
    override fun set(value: Any?) {
        (receiver as DistributionSettings)._rmvDistributionChannel = value as String?
    }
}
