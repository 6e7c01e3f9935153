package talnolor

/** Where an options screen hands the request that it edited, e.g. the planner's shared request. */
fun interface RequestSink {
    fun submit(request: Request?)
}
