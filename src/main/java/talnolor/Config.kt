/*
 * Holds a base URL and two language values, lang2 and lang3, as one immutable value.
 */
package talnolor

data class Config(
    val baseUrl: String,
    val lang2: String,
    val lang3: String
)
