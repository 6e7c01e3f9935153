/*
 * Collects ints in a growable array, starting with at least 10 slots, and builds an IntList
 * trimmed to the filled size.
 */
package talnolor

public class IntListBuilder(bufferWithData: IntArray) : ListBuilderBase<Int, IntList>() {
    @JvmField
    public var storage: IntArray = bufferWithData
    @JvmField
    public var size: Int = bufferWithData.size

    init {
        ensureCapacity(10)
    }

    public override fun getSize(): Int = size

    /**
     * Grows to the larger of double the current length and minCapacity; length 3 with minCapacity
     * 10 gives 10, and length 8 gives 16.
     */
    public override fun ensureCapacity(minCapacity: Int) {
        val current: IntArray = storage
        if (current.size < minCapacity) {
            val doubled: Int = current.size * 2
            val newCapacity: Int = if (minCapacity < doubled)
                doubled
            else
                minCapacity
            storage = current.copyOf(newCapacity)
        }
    }

    public override fun build(): IntList {
        val data: IntArray = storage.copyOf(size)
        return IntList(data)
    }
}
