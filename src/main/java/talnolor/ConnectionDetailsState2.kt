package talnolor

/**
 * One state of a connection shown in the details is the first commit's ConnectionIntent: the
 * connection as last loaded, the message of a failed reload, and refresh, which loads it again.
 */
typealias ConnectionDetailsState2 = ConnectionIntent
