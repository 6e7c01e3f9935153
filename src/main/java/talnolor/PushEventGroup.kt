package talnolor

/**
 * A push subscription as one item of the push center's sections. The store keeps no events for
 * the subscriptions, so the group holds the subscription alone.
 */
open class PushEventGroup(val subscription: PushAbo)
