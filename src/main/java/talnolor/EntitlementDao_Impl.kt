/*
 * Keeps tickets in two SQLite tables, entitlementMeta and entitlementContent, and reads them back
 * joined on the entitlement's id. Writes go through ContentValues inserts that replace a row with
 * the same key, or through the Room statement objects below, which the task classes run. All reads
 * go through entitlements(), which adds the caller's WHERE fragment to one LEFT JOIN query. The
 * suspend methods do their work inside io, so the database is opened and used on the IO
 * dispatcher.
 */
package talnolor

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import de.talnolor.data.ticketing.Entitlement
import de.talnolor.data.ticketing.EntitlementContent
import de.talnolor.data.ticketing.EntitlementMeta
import de.talnolor.data.ticketing.EntitlementType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * The tickets database's DAO, in the shape Room generates it: every call binds its values and runs
 * off the main thread on the database's connection.
 */
class EntitlementDao_Impl(@JvmField val database: RoomDatabase) : EntitlementDao {
    /**
     * A getter, not a stored value: each use asks the open helper again, and the first use opens
     * the database.
     */
    private val db get() = database.openHelper.writableDatabase

    /**
     * Returns the block's value; the block is not suspending, so it cannot call the other suspend
     * methods.
     */
    private suspend fun <T> io(block: () -> T): T = withContext(Dispatchers.IO) { block() }

    // Room's statements of saveAll and deleteMetadata, run by ListSaveTask and DeleteByKeyTask
    @JvmField
    val dao = object : EntityInsertionAdapter<EntitlementMeta>(database) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `entitlementMeta` (`id`,`loadingState`,`name`,`loadURL`,`errorURL`,`httpStatus`,`validUntil`,`bookingId`,`entitlementObjectType`) VALUES (?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: EntitlementMeta) {
            statement.bindString(1, entity.id)
            // Binds columns 2 to 9: value i goes to placeholder i + 2 (name, at i = 1, binds
            // placeholder 3). Nulls are bound as NULL. The type is stored by its enum name.
            listOf(entity.loadingState, entity.name, entity.loadURL, entity.errorURL, entity.httpStatus, entity.validUntil, entity.bookingId, entity.entitlementObjectType?.name)
                .forEachIndexed { i, value -> if (value == null) statement.bindNull(i + 2) else statement.bindString(i + 2, value) }
        }
    }

    @JvmField
    val deleteStatement = object : SharedSQLiteStatement(database) {
        // The id is bound to the single placeholder each time the statement is used.
        override fun createQuery() = "DELETE FROM `entitlementMeta` WHERE `id` = ?"
    }

    // Room's statement of deleteAllMetadata, run by DatabaseTransactionCallable
    @JvmField
    val sharedStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery() = "DELETE FROM `entitlementMeta`"
    }

    private fun metaValues(meta: EntitlementMeta) = ContentValues().apply {
        put("id", meta.id)
        put("loadingState", meta.loadingState)
        put("name", meta.name)
        put("loadURL", meta.loadURL)
        put("errorURL", meta.errorURL)
        put("httpStatus", meta.httpStatus)
        put("validUntil", meta.validUntil)
        put("bookingId", meta.bookingId)
        put("entitlementObjectType", meta.entitlementObjectType?.name)
    }

    private fun insertMeta(meta: EntitlementMeta) {
        // With CONFLICT_REPLACE, saving an id that is already stored overwrites its row. The
        // returned row id is not used.
        db.insert("entitlementMeta", SQLiteDatabase.CONFLICT_REPLACE, metaValues(meta))
    }

    private fun insertContent(content: EntitlementContent) {
        db.insert("entitlementContent", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
            put("entitlementId", content.entitlementId)
            put("value", content.value)
        })
    }

    // Stored order first (sortingIndex), each with its content where one is stored
    private fun entitlements(where: String, args: Array<out Any?>): List<Entitlement> =
        db.query("SELECT m.id, m.loadingState, m.name, m.loadURL, m.errorURL, m.httpStatus, m.validUntil, m.bookingId, c.value, m.entitlementObjectType FROM entitlementMeta m LEFT JOIN entitlementContent c ON c.entitlementId = m.id $where ORDER BY m.sortingIndex", args).use { c: Cursor ->
            val result = ArrayList<Entitlement>()
            while (c.moveToNext()) {
                // Column 8 (content) is skipped here. Column 9 is matched back to an
                // EntitlementType by name; a stored name with no match becomes null instead of
                // throwing.
                val meta = EntitlementMeta(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7),
                    c.getString(9)?.let { type -> EntitlementType.entries.firstOrNull { it.name == type } })
                // The LEFT JOIN gives NULL content for metadata that has no content row, and those
                // rows use the one-argument constructor.
                result.add(if (c.isNull(8)) Entitlement(meta) else Entitlement(meta, c.getString(8)))
            }
            result
        }

    /**
     * All stored metadata, in sortingIndex order; the joined content is read and then dropped.
     */
    private fun metas(): List<EntitlementMeta> = entitlements("", emptyArray()).map { it.metadata }

    override suspend fun fetchMetadata(metaData: EntitlementMeta) = io { insertMeta(metaData) }

    /**
     * first() throws NoSuchElementException when no row has this id.
     */
    override suspend fun fetchByKey(id: String): Entitlement = io { entitlements("WHERE m.id = ?", arrayOf(id)).first() }

    // Each collection reads the stored list once
    override fun getFlow(): Flow<List<EntitlementMeta>> = flow { emit(io { metas() }) }

    override suspend fun fetchByName(entitlementName: String): List<Entitlement> =
        io { entitlements("WHERE m.name = ?", arrayOf(entitlementName)) }

    override suspend fun fetchByIds(entitlementIds: ArrayList<String>): List<Entitlement> =
        io { entitlements("WHERE m.id IN (${entitlementIds.joinToString(",") { "?" }})", entitlementIds.toTypedArray()) }

    override suspend fun saveAll(metaDataList: List<EntitlementMeta>) = io { ListSaveTask(this, metaDataList).call() }

    override suspend fun saveContent(entitlementContent: EntitlementContent) = io { insertContent(entitlementContent) }

    override suspend fun saveEntitlement(entitlement: Entitlement) = io {
        insertMeta(entitlement.metadata)
        // Content is optional; when it is null, only the metadata is written.
        entitlement.content?.let(::insertContent)
        Unit
    }

    override suspend fun updateStatus(id: String, status: String?) = io {
        // Only loadingState changes, and a null status clears it. An unknown id updates no row and
        // reports nothing.
        db.update("entitlementMeta", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply { put("loadingState", status) }, "id = ?", arrayOf(id))
        Unit
    }

    // The entitlement's record is its content; its metadata goes through deleteMetadata
    override suspend fun deleteById(entitlementId: String) = io {
        // An id with no content row deletes nothing and raises no error.
        db.delete("entitlementContent", "entitlementId = ?", arrayOf(entitlementId))
        Unit
    }

    override suspend fun deleteAll(metaDataList: List<EntitlementMeta>) = io {
        // One delete per entry, matched on id only; entries that are not stored are passed over.
        metaDataList.forEach { db.delete("entitlementMeta", "id = ?", arrayOf(it.id)) }
    }

    /**
     * Same work as deleteById: only the content row goes.
     */
    override suspend fun deleteContent(id: String) = deleteById(id)

    override suspend fun deleteMetadata(id: String) = io {
        DeleteByKeyTask(this, id).call()
        Unit
    }

    override suspend fun deleteAllMetadata() = io { DatabaseTransactionCallable(this).call() }

    // Opening the database runs its creation callback and migration
    override suspend fun ensureInitialized() = io { db; Unit }
}
