package talnolor

/** A configuration file of the app that can't be read. */
class ConfigException(cause: Throwable) : RuntimeException(cause)
