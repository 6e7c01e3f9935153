package talnolor

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushEvent

/**
 * The push database's abo tables and their messages (push_event); PushDatabase_Impl builds JourneyPushAboDao, the generated form.
 * Storing an abo again under its id replaces the old row.
 */
@Dao
interface PushDao {
    @Query("SELECT * FROM connection_abo")
    fun getConnectionAbos(): List<ConnectionPushAbo>

    @Query("SELECT * FROM interval_abo")
    fun getIntervalAbos(): List<IntervalPushAbo>

    @Query("SELECT * FROM journey_abo")
    fun getJourneyAbos(): List<JourneyPushAbo>

    /** Each interval abo with its messages, the newest first. */
    @Transaction
    @Query("SELECT * FROM interval_abo")
    fun getIntervalAbosWithEvents(): List<AboWithEvents>

    @Transaction
    @Query("SELECT * FROM journey_abo")
    fun getJourneyAbosWithEvents(): List<JourneyAboWithEvents>

    @Transaction
    @Query("SELECT * FROM journey_abo WHERE id = :id")
    fun getJourneyAboWithEvents(id: String): JourneyAboWithEvents?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun storeConnectionAbo(abo: ConnectionPushAbo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun storeIntervalAbo(abo: IntervalPushAbo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun storeJourneyAbo(abo: JourneyPushAbo)

    @Query("DELETE FROM connection_abo WHERE id = :id")
    fun deleteConnectionAbo(id: String)

    @Query("DELETE FROM interval_abo WHERE id = :id")
    fun deleteIntervalAbo(id: String)

    @Query("DELETE FROM journey_abo WHERE id = :id")
    fun deleteJourneyAbo(id: String)

    /** The messages of one abo, the newest first. */
    @Query("SELECT * FROM push_event WHERE aboId = :aboId ORDER BY received DESC, id DESC")
    fun getPushEvents(aboId: String): List<PushEvent>

    @Insert
    fun storePushEvent(event: PushEvent)

    @Query("DELETE FROM push_event WHERE aboId = :aboId")
    fun deletePushEvents(aboId: String)
}
