/*
 * Inserts entities through one shared SQL statement, which subclasses fill in through bind, for a
 * single item, a list or an array.
 */
package talnolor

abstract class EntityInserter<T : Any>(database: AppDatabase2) : SharedSqlStatement(database) {

    abstract fun bind(statement: SqlStatement, entity: T)

    fun insert(entity: T) {
        val statement = acquire()

        try {
            bind(statement, entity)
            statement.executeInsert()
        } finally {
            release(statement)
        }
    }

    /**
     * Every entity is bound onto the same statement before its insert, so bind must set each
     * parameter it uses. The statement is released in finally even if bind or an insert throws,
     * and an empty list still acquires and releases it.
     */
    fun insertList(entities: List<T>) {
        val statement = acquire()

        try {
            entities.forEach { entity ->
                bind(statement, entity)
                statement.executeInsert()
            }
        } finally {
            release(statement)
        }
    }

    fun insertArray(entities: Array<T>) {
        val statement = acquire()

        try {
            entities.forEach { entity ->
                bind(statement, entity)
                statement.executeInsert()
            }
        } finally {
            release(statement)
        }
    }
}
