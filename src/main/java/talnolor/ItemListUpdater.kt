/*
 * Acts as a callback that takes a batch of recognized text lines and keeps a hit counter per
 * normalized line in owner.counts, showing or hiding lines in the owner's adapter. Lines in the
 * batch count up to maxCount and are appended once their counter reaches visibleCount. Lines
 * absent from the batch count down toward zero and are removed when they reach visibleCount minus
 * 5. Each call replaces owner.counts, so every call builds on the map left by the previous one.
 */
package talnolor

class ItemListUpdater(private val owner: CameraTextInputScreen) : Function1<List<String>, Unit> {
    override operator fun invoke(list: List<String>) {
        val lines = list.filter { it.length >= 3 }
        val map = lines.map { s ->
            val trimmed = s.trim().replace("\n", " ")
            // Each word passes through ItemTextTransformer before the words are rejoined, so this
            // normalized string is the key in counts and the text stored in the adapter items.
            val split = trimmed.split(" ").joinToString(" ", transform = ItemTextTransformer)
            val count = owner.counts[split] ?: 0
            val countSum = count + 1

            val x = if (countSum > owner.maxCount) owner.maxCount else countSum

            // The equality test inserts an item only on the call where its counter first reaches
            // visibleCount; with visibleCount 3, a line seen in three calls counts 1, 2, 3 and is
            // added on the third.
            if (x == owner.visibleCount) {
                if (owner.adapter != null) {
                    val index = owner.adapter!!.itemCount
                    if (owner.adapter != null) {
                        owner.adapter?.let {
                            val itemsList = it.items
                            if (itemsList.indexOf(split) == -1) {
                                itemsList.add(index, split)
                                it.notifyItemInserted(index)
                            }
                        }
                    }
                }
            }

            // Duplicate lines in one batch all start from the same old count, and toMap keeps only
            // the last pair, so a batch adds at most 1 per key.
            split to x
        }.toMap()

        val missing = owner.counts.keys.filter { !map.containsKey(it) }
        val missingCount = missing.map {
            var c: Int = owner.counts.getValue(it) - 1
            if (c < 0)
                c = 0
            // Counters are floored at zero and stay in the map, so a line seen once keeps a 0
            // entry after it disappears.
            if (c == owner.visibleCount - 5) {
                owner.adapter?.let { adapter ->
                    val itemList = adapter.items
                    val index = itemList.indexOf(it)
                    if (index != -1) {
                        itemList.removeAt(index)
                        adapter.notifyItemRemoved(index)
                    }
                }
            }
            it to c
        }
        owner.counts = if (map.isEmpty()) missingCount.toMap() else (map.toMutableMap()
            .apply { putAll(missingCount.toMap()) })
    }
}
