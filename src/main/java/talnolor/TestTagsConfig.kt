package talnolor

import androidx.compose.ui.semantics.SemanticsPropertyKey

object TestTagsConfig {
    /**
     * [SemanticsPropertyKey] used for setting all test tags also as resource id.
     */
    val TestTagsAsResourceIdKey = SemanticsPropertyKey<Boolean>("TestTagsAsResourceId", TestTagsMerger)
}
