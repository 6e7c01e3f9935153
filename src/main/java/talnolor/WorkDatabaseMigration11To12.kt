/*
 * Holds the step between versions 11 and 12, which adds a non-null out_of_quota_policy column to
 * workspec, defaulting to 0.
 */
package talnolor

object WorkDatabaseMigration11To12 : ck4(11, 12) {
    override fun a(db: wn1) {
        db.f("ALTER TABLE workspec ADD COLUMN `out_of_quota_policy` INTEGER NOT NULL DEFAULT 0")
    }
}
