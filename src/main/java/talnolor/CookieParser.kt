/*
 * Parses a header value into HeaderValue entries: commas separate items, the text before an item's
 * first semicolon is its value, and later semicolon-separated name or name=value pairs become its
 * parameters. One character scan does the work, with inner loops for each parameter name and
 * value, and addParameter and substringTrimmed cut and trim the spans it finds.
 */
package talnolor

import io.ktor.http.HeaderValue as Cookie
import io.ktor.http.HeaderValueParam as CookieParameter

/**
 * Null or empty input gives an empty list. Example: text/html; q=0.8, b yields value text/html
 * with parameter q=0.8, then value b with no parameters; a,,b yields an entry with an empty value
 * between a and b.
 */
fun parseParameters(cookieValueHeader: String?): List<Cookie> {
    if (cookieValueHeader == null) {
        return emptyList()
    }

    // Allocated only when an entry is added; NONE skips locking because the lazy never leaves this
    // call.
    val cookies = lazy(LazyThreadSafetyMode.NONE) { arrayListOf<Cookie>() }

    var i = 0

    // Each pass parses one item starting at i and leaves j on the comma that ended it, or past the
    // end of the text.
    while (i <= cookieValueHeader.lastIndex) {
        val parameters = lazy(LazyThreadSafetyMode.NONE) { arrayListOf<CookieParameter>() }
        // Index of the item's first semicolon, which ends the value; it stays null when the item
        // has no parameters.
        var valueSeparator: Int? = null
        var j = i
        loop1@ while (true) {
            if (j <= cookieValueHeader.lastIndex) {
                val charAtJ = cookieValueHeader[j]
                when (charAtJ) {
                    ',' -> {
                        // A comma ends the item; the break after the when then leaves loop1.
                        cookies.value.add(
                                Cookie(
                                        substringTrimmed(i, valueSeparator ?: j, cookieValueHeader),
                                        if (parameters.isInitialized()) parameters.value else emptyList()
                                )
                        )
                    }
                    ';' -> {
                        // Later semicolons only start further parameters.
                        if (valueSeparator == null) {
                            valueSeparator = j
                        }
                        // j now marks the start of the name, and k scans to '=', ';', ',' or the
                        // end.
                        j++
                        var k = j
                        loop2@ while (true) {
                            if (k > cookieValueHeader.lastIndex) {
                                parameters.addParameter(cookieValueHeader, j, k, "")
                                break@loop2
                            }
                            val charAtK = cookieValueHeader[k]
                            if (charAtK == '=') {
                                val valueLimiter = k + 1
                                val (nK, nParamValue) = when {
                                    cookieValueHeader.length == valueLimiter -> Pair(
                                            valueLimiter,
                                            ""
                                    )
                                    // Quoted value, in which commas and semicolons are kept.
                                    // Example: in v; n="p,q" the item gets value v and parameter n
                                    // with value p,q.
                                    cookieValueHeader[valueLimiter] == '"' -> {
                                        val paramValue = StringBuilder()
                                        var l = valueLimiter + 1
                                        while (l <= cookieValueHeader.lastIndex) {
                                            val charAtL = cookieValueHeader[l]
                                            // A quote closes the value only when optional spaces
                                            // and then a semicolon or the end of the text follow
                                            // it; otherwise it is copied as an ordinary character.
                                            if (charAtL == '\"') {
                                                var stopIndex = l + 1
                                                while (stopIndex < cookieValueHeader.length && cookieValueHeader[stopIndex] == ' ') {
                                                    stopIndex++
                                                }
                                                if (stopIndex == cookieValueHeader.length ||
                                                        cookieValueHeader[stopIndex] == ';'
                                                ) {
                                                    break
                                                }
                                            }
                                            // A backslash with more than two characters after it
                                            // is dropped and the next character is copied, so an
                                            // escaped quote cannot close the value.
                                            if (charAtL == '\\' && l < cookieValueHeader.lastIndex - 2) {
                                                paramValue.append(cookieValueHeader[l + 1])
                                                l += 2
                                            } else {
                                                paramValue.append(charAtL)
                                                l++
                                            }
                                        }

                                        if (l > cookieValueHeader.lastIndex) {
                                            // Closing quote missing: keep the opening quote in the value
                                            Pair(
                                                    l,
                                                    "\"$paramValue"
                                            )
                                        } else {
                                            // Moves past the closing quote; loop1's default branch
                                            // steps over any spaces before the next semicolon.
                                            Pair(l + 1, paramValue.toString())
                                        }
                                    }
                                    else -> {
                                        // Unquoted value, trimmed, up to the next semicolon or
                                        // comma; nK stays on that separator so loop1 handles it
                                        // next.
                                        var paramValueEnd = valueLimiter
                                        while (paramValueEnd <= cookieValueHeader.lastIndex) {
                                            val charAtParamValueEnd = cookieValueHeader[paramValueEnd]
                                            if (charAtParamValueEnd == ';' || charAtParamValueEnd == ',') {
                                                break
                                            }
                                            paramValueEnd++
                                        }
                                        Pair(
                                                paramValueEnd,
                                                cookieValueHeader.substring(valueLimiter, paramValueEnd).trim()
                                        )
                                    }
                                }
                                parameters.addParameter(
                                        cookieValueHeader,
                                        j,
                                        k,
                                        nParamValue
                                )
                                j = nK
                                continue@loop1
                            }
                            // A separator before any '=' ends a name-only parameter; j = k below
                            // makes loop1 process that same separator.
                            if (charAtK == ';' || charAtK == ',') {
                                parameters.addParameter(cookieValueHeader, j, k, "")
                                break@loop2
                            }
                            k++
                        }
                        j = k
                        continue@loop1
                    }
                    else -> {
                        j++
                        continue@loop1
                    }
                }
            } else {
                cookies.value.add(
                        Cookie(
                                substringTrimmed(i, valueSeparator ?: j, cookieValueHeader),
                                if (parameters.isInitialized()) parameters.value else emptyList()
                        )
                )
            }
            break
        }
        // Steps past the comma, so a comma at the very end adds no empty entry.
        i = j + 1
    }

    return if (cookies.isInitialized()) {
        cookies.value
    } else {
        emptyList()
    }
}

fun Lazy<ArrayList<CookieParameter>>.addParameter(
        cookieValueHeader: String,
        start: Int,
        index: Int,
        paramValue: String
) {
    val paramName = substringTrimmed(start, index, cookieValueHeader)

    // A blank name, as in ;; or ; =x, adds nothing, and any value parsed for it is discarded.
    if (paramName.isEmpty()) {
        return
    }
    value.add(
            CookieParameter(
                    paramName,
                    paramValue
            )
    )
}

/**
 * endIndex is exclusive; surrounding whitespace is stripped from both values and parameter names.
 */
fun substringTrimmed(startIndex: Int, endIndex: Int, text: String): String {
    return text.substring(startIndex, endIndex).trim()
}
