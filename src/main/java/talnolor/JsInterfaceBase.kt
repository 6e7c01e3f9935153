package talnolor

import java.io.Serializable

/**
 * Base of the objects that a web screen offers to its page's scripts as "WebViewInterface"; it
 * travels in the screen's arguments, hence Serializable.
 */
abstract class JsInterfaceBase : Serializable {
    /** The reconstruction key of the connection the page is about, if it is about one. */
    open val reconstructionKey: String?
        get() = null
}
