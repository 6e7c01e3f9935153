package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Reflective property reference to BestPriceSearchRequest.rmvDistributionChannel; the receiver
 * must be a BestPriceSearchRequest or get and set throw ClassCastException.
 */
class RmvDistributionChannelProperty(receiver:Any?): MutablePropertyReference0Impl(receiver, BestPriceSearchRequest::class.java,"rmvDistributionChannel","getRmvDistributionChannel()Ljava/lang/String;",0) {
    override fun get():Any? {
        return (this.receiver as BestPriceSearchRequest).rmvDistributionChannel;
    }

    override fun set(value:Any?) {
        (this.receiver as BestPriceSearchRequest).rmvDistributionChannel = value as String?;
    }
}
