package talnolor

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import de.talnolor.shortcuts.ShortcutCandidate
import de.talnolor.shortcuts.ShortcutType

/** The shortcuts of AppDatabase (see ShortcutCandidateDao_Impl for the statements). */
@Dao
interface ShortcutCandidateDao {
    /** A candidate with the same id or the same type and key is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(candidate: ShortcutCandidate)

    @Query("SELECT * FROM ShortcutCandidate WHERE type = :type AND `key` = :key")
    fun find(type: ShortcutType, key: String): ShortcutCandidate?

    @Delete
    fun delete(candidate: ShortcutCandidate)

    @Query("UPDATE ShortcutCandidate SET lastUsage = :time WHERE type = :type AND `key` = :key")
    fun setLastUsage(type: ShortcutType, key: String, time: Long)
}
