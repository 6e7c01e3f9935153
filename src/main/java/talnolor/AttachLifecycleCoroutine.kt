package talnolor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

/**
 * Collects the layer data of the provider's map view model with a [LayerCollector]
 * while [lifecycleOwner] is at least in state STARTED.
 *
 * @param lifecycleOwner The owner whose lifecycle limits the collection.
 * @param layersProvider The provider whose layers get updated.
 */
suspend fun attachLifecycle(lifecycleOwner: LifecycleOwner, layersProvider: TileLayerManager) {
    // A fresh LayerCollector is created each time STARTED is reached, and it is cancelled below
    // STARTED. This suspends until the lifecycle is destroyed.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        layersProvider.mapViewModel.serviceAreaSource.collect(LayerCollector<Any>(layersProvider))
    }
}
