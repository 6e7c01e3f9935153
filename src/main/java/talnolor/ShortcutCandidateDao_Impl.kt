/*
 * Implements the shortcut DAO with Room's runtime classes: an insertion adapter, a deletion
 * adapter and a shared update statement, each built once against the one database. Every write
 * runs in a transaction that is marked successful only after its statement, so an exception leaves
 * endTransaction to roll it back. The read binds its parameters to a pooled query and maps the
 * first row. The type column holds ShortcutTypeConverter's string form on both the writing and the
 * reading side, so the two conversions must stay in step.
 */
package talnolor

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import de.talnolor.shortcuts.ShortcutCandidate
import de.talnolor.shortcuts.ShortcutType

/** ShortcutCandidateDao as Room generates it (no annotation processor runs in this build). */
class ShortcutCandidateDao_Impl(private val __db: RoomDatabase) : ShortcutCandidateDao {
    /**
     * OR REPLACE deletes any row that conflicts on a unique constraint and inserts the new one;
     * the column order of VALUES matches bind indexes 1 to 7.
     */
    private val __insertionAdapterOfShortcutCandidate = object : EntityInsertionAdapter<ShortcutCandidate>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `ShortcutCandidate` (`systemId`,`type`,`key`,`payload`,`registered`,`priority`,`lastUsage`) VALUES (?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ShortcutCandidate) {
            statement.bindString(1, entity.systemId)
            statement.bindString(2, ShortcutTypeConverter.enumToString(entity.type))
            statement.bindString(3, entity.key)
            // A null payload is stored as SQL NULL and read back as null in find.
            entity.payload?.let { statement.bindString(4, it) } ?: statement.bindNull(4)
            // The boolean is stored as 0 or 1; find reads any non-zero value as true.
            statement.bindLong(5, if (entity.registered) 1 else 0)
            statement.bindLong(6, entity.priority.toLong())
            // Like payload, a missing last usage becomes SQL NULL.
            entity.lastUsage?.let { statement.bindLong(7, it) } ?: statement.bindNull(7)
        }
    }

    /**
     * Deletes by systemId alone; the candidate's other fields play no part.
     */
    private val __deletionAdapterOfShortcutCandidate = object : EntityDeletionOrUpdateAdapter<ShortcutCandidate>(__db) {
        override fun createQuery(): String = "DELETE FROM `ShortcutCandidate` WHERE `systemId` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: ShortcutCandidate) {
            statement.bindString(1, entity.systemId)
        }
    }

    /**
     * One compiled statement is shared; each use acquires it and must release it again.
     */
    private val __preparedStmtOfSetLastUsage = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "UPDATE ShortcutCandidate SET lastUsage = ? WHERE type = ? AND `key` = ?"
    }

    override fun insert(candidate: ShortcutCandidate) {
        // Fails fast when called inside a suspending transaction, where this blocking call must
        // not run.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertionAdapterOfShortcutCandidate.insert(candidate)
            __db.setTransactionSuccessful()
        } finally {
            // Without setTransactionSuccessful, for example after an exception, ending the
            // transaction rolls the insert back.
            __db.endTransaction()
        }
    }

    override fun delete(candidate: ShortcutCandidate) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __deletionAdapterOfShortcutCandidate.handle(candidate)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    override fun find(type: ShortcutType, key: String): ShortcutCandidate? {
        // Taken from Room's query pool with room for 2 arguments; it is released in the finally
        // block.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM ShortcutCandidate WHERE type = ? AND `key` = ?", 2)
        _statement.bindString(1, ShortcutTypeConverter.enumToString(type))
        _statement.bindString(2, key)
        __db.assertNotSuspendingTransaction()
        val _cursor = query(__db, _statement, false, null)
        try {
            // No match gives null; when several rows match, only the first is used.
            if (!_cursor.moveToFirst()) return null
            // These two indexes are looked up once, since each is used twice in the null check
            // below.
            val payload = getColumnIndexOrThrow(_cursor, "payload")
            val lastUsage = getColumnIndexOrThrow(_cursor, "lastUsage")
            return ShortcutCandidate(
                _cursor.getString(getColumnIndexOrThrow(_cursor, "systemId")),
                ShortcutTypeConverter.stringToEnum(_cursor.getString(getColumnIndexOrThrow(_cursor, "type"))),
                _cursor.getString(getColumnIndexOrThrow(_cursor, "key")),
                if (_cursor.isNull(payload)) null else _cursor.getString(payload),
                _cursor.getInt(getColumnIndexOrThrow(_cursor, "registered")) != 0,
                _cursor.getInt(getColumnIndexOrThrow(_cursor, "priority")),
                if (_cursor.isNull(lastUsage)) null else _cursor.getLong(lastUsage),
            )
        } finally {
            // The cursor is closed before the query goes back to the pool.
            _cursor.close()
            _statement.release()
        }
    }

    override fun setLastUsage(type: ShortcutType, key: String, time: Long) {
        __db.assertNotSuspendingTransaction()
        // Acquired outside the transaction and released in the outer finally, so the statement
        // returns to the shared holder even when the update throws.
        val _stmt = __preparedStmtOfSetLastUsage.acquire()
        _stmt.bindLong(1, time)
        _stmt.bindString(2, ShortcutTypeConverter.enumToString(type))
        _stmt.bindString(3, key)
        try {
            __db.beginTransaction()
            try {
                // The count of changed rows is dropped; a type and key with no row is not an
                // error.
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            __preparedStmtOfSetLastUsage.release(_stmt)
        }
    }
}
