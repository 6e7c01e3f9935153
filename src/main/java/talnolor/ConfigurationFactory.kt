/*
 * Factory that turns a `DatabaseOpenHelper.Configuration` into a `FrameworkDatabaseOpenHelper`,
 * passing each configuration field straight through to the constructor.
 */
package talnolor

class ConfigurationFactory : DatabaseOpenHelper.Factory {

    override fun create(configuration: DatabaseOpenHelper.Configuration): DatabaseOpenHelper = with(configuration) {
        FrameworkDatabaseOpenHelper(
            context,
            name,
            useNoBackupDirectory,
            callback,
            allowDataLossOnRecovery
        )
    }

}
