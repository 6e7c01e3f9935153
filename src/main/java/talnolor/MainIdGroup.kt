/*
 * Groups child entries under a main id; label and children are optional.
 */
package talnolor

class MainIdGroup(
	val mainId: String,
	val label: String? = null,
	val children: List<GroupChild> = emptyList(),
)
