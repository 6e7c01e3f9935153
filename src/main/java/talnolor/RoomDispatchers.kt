package talnolor

import androidx.room.RoomDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * Caches one coroutine dispatcher per database in the database's backing field map, wrapping
 * Room's query or transaction executor.
 */
object RoomDispatchers {
    @JvmStatic
    fun getQueryDispatcher(db: RoomDatabase): CoroutineDispatcher =
        db.backingFieldMap.getOrPut("QueryDispatcher") {
            db.queryExecutor.asCoroutineDispatcher()
        } as CoroutineDispatcher

    @JvmStatic
    fun getTransactionDispatcher(db: RoomDatabase): CoroutineDispatcher =
        db.backingFieldMap.getOrPut("TransactionDispatcher") {
            db.transactionExecutor.asCoroutineDispatcher()
        } as CoroutineDispatcher
}
