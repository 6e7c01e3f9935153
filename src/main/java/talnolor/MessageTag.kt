package talnolor

/**
 * The tag that a message view carries: which place it was built for and its tag type, which picks
 * the message's texts (4 head and long text, 5 the long text alone ...).
 */
class MessageTag(val name: String, val type: Int)
