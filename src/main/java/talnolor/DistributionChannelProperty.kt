package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound mutable reference to the distribution channel property of [PartialSearchRequest].
 */
class DistributionChannelProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    PartialSearchRequest::class.java,
    "rmvDistributionChannel",
    "getRmvDistributionChannel()Ljava/lang/String;",
    0
) {
    /**
     * The receiver must be a PartialSearchRequest; any other receiver makes this cast throw.
     */
    override fun get(): Any? {
        return (receiver as PartialSearchRequest).rmvDistributionChannel
    }

    /**
     * A non-String value fails the cast; null is accepted and stored as is.
     */
    override fun set(value: Any?) {
        (receiver as PartialSearchRequest).rmvDistributionChannel = value as String?
    }
}
