/*
 * Zero-argument function that builds a ProvidedValue by calling provider for a builder and
 * wrapping the built result.
 */
package talnolor

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.ProvidedValue

internal class ProviderLambda2(val provider: Function0<ProvidedValue.Builder>) : Lambda<ProvidedValue>(0), Function0<ProvidedValue> {
    override fun invoke(): ProvidedValue {
        return ProvidedValue(provider.invoke().build())
    }
}
