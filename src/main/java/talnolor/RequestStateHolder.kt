package talnolor

/** A request whose date the request screen's time controls change; null means now. */
interface RequestStateHolder : DateTimeProxy
