/*
 * Header map that also acts as HeaderProvider; its text form is "Headers " followed by what
 * entries() renders.
 */
package talnolor

class RequestHeaders(values: Map<String, List<String>>) : HeaderMap(values), HeaderProvider {
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("Headers ")
        sb.append(entries())
        return sb.toString()
    }
}
