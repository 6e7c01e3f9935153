/*
 * A ProvidableValue whose default comes from the given factory, adding nothing of its own.
 */
package talnolor

class FactoryBackedValue<T>(
    defaultFactory: () -> T,
) : ProvidableValue<T>(defaultFactory)
