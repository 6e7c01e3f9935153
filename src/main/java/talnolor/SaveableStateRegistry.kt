/*
 * Saveable-state registry that keeps its own values in a wrapped registry seeded from restored
 * data, and forwards per-key content providers to a parent registry. The parent must be assigned
 * to parentRegistry before SaveableStateProvider or unregisterProvider runs, or requireNotNull
 * throws. Keys whose content is disposed are unregistered at the parent on the next performSave,
 * and only then are this registry's own values saved.
 */
package talnolor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class SaveableStateRegistry(
    outerRegistry: FilterPredicate?,
    restored: Map<String, List<Any?>>?
) : FilterPredicate, SaveableRegistry {

    /**
     * With no outer registry, every value counts as saveable.
     */
    private val registry: FilterPredicate = WrappedRegistry(restored) { value ->
        outerRegistry?.canBeSaved(value) ?: true
    }

    var parentRegistry: SaveableRegistry? by mutableStateOf(null)

    // Keys whose content has left the composition; the parent drops their state on save
    private val activeKeys = mutableSetOf<Any>()

    override fun canBeSaved(value: Any): Boolean {
        return registry.canBeSaved(value)
    }

    override fun performSave(): Map<String, List<Any?>> {
        parentRegistry?.let { parent ->
            activeKeys.forEach {
                parent.unregisterProvider(it)
            }
        }

        return registry.performSave()
    }

    override fun consumeRestored(key: String): Any? {
        return registry.consumeRestored(key)
    }

    @Composable
    override fun SaveableStateProvider(key: Any, content: @Composable () -> Unit) {
        val localParentRegistery = requireNotNull(parentRegistry)
        localParentRegistery.SaveableStateProvider(key, content)
        // Because the effect is keyed on key, a key whose content comes back is removed from the
        // set again, so its state survives the next save.
        DisposableEffect(key) {
            activeKeys.remove(key)
            onDispose {
                activeKeys.add(key)
            }
        }
    }

    override fun registerProvider(key: String, valueProvider: () -> Any?): FilterPredicate.Entry {
        return registry.registerProvider(key, valueProvider)
    }

    override fun unregisterProvider(key: Any) {
        requireNotNull(parentRegistry).run {
            unregisterProvider(key)
        }
    }
}
