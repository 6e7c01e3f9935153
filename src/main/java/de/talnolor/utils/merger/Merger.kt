package de.talnolor.utils.merger

/**
 * Three-way merge of data kept on the device and on a server.
 */
interface Merger<T> {
    fun areContentsEqual(first: T?, second: T?): Boolean

    /**
     * Joins [local] and [remote], which both started from [base]: a change on one side wins;
     * changes on both sides go by [strategy]. With [firstSync] there is no common base yet.
     */
    fun merge(base: T?, local: T?, remote: T?, firstSync: Boolean, strategy: ConflictResolutionStrategy): T?
}
