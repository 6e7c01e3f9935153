package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("ClassName")
class `RmvDistributionChannelReference`(
    owner: Any?
) : MutablePropertyReference0Impl(
    owner,
    `BfIosState`::class.java,
    "_rmvDistributionChannel",
    "get_rmvDistributionChannel()Ljava/lang/String;",
    0
) {
    /**
     * The receiver must be a BfIosState or this cast throws.
     */
    override fun get(): Any? {
        return (receiver as `BfIosState`)._rmvDistributionChannel
    }

    /**
     * Only null or a String is accepted; any other value fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as `BfIosState`)._rmvDistributionChannel = value as String?
    }
}
