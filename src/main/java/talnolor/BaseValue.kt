package talnolor

/** Base of the typed values, e.g. StringValue. */
abstract class BaseValue
