package haf

import java.util.Hashtable

/**
 * Receives a feed document element by element: an opening tag with its attributes and the text
 * right after it, a closing tag as "/name" without either.
 */
interface RssContentHandler {
    fun onDocumentStart()
    fun onDocumentEnd()
    fun onElement(tag: String?, attributes: Hashtable<String, String>?, text: String?)
}
