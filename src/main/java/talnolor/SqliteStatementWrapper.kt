/*
 * Exposes an Android SQLiteStatement as an ExecutableStatement, passing insert and update/delete
 * execution straight to the wrapped statement.
 */
package talnolor

import android.database.sqlite.SQLiteStatement

class SqliteStatementWrapper(private val delegate: SQLiteStatement) :
    SqliteProgramWrapper(delegate),
    ExecutableStatement {
    override fun executeInsert(): Long = delegate.executeInsert()

    override fun executeUpdateDelete(): Int { return delegate.executeUpdateDelete() }
}
