package talnolor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

object RoomDispatchers {
    @JvmStatic
    fun getQueryDispatcher(db: AppDatabase): CoroutineDispatcher =
        db.backingFieldMap.getOrPut("QueryDispatcher") {
            db.internalQueryExecutor.asCoroutineDispatcher()
        } as CoroutineDispatcher

    @JvmStatic
    fun getTransactionDispatcher(db: AppDatabase): CoroutineDispatcher =
        db.backingFieldMap.getOrPut("TransactionDispatcher") {
            db.internalTransactionExecutor.asCoroutineDispatcher()
        } as CoroutineDispatcher
}
