/*
 * Keeps a ListenerEntry per item in objects and relays item changes from the map to the listener
 * stored for that item. Items are removed through their remote delegate, and attachListeners
 * registers one binder wrapping this proxy with the map's delegate. A RemoteException in either
 * call is rethrown as the unchecked RemoteCallException.
 */
package talnolor;

import android.os.RemoteException;

public final class ListenerProxy extends ObjectManager implements MapController.ItemListener {

    public final class ListenerEntry extends ObjectManager.Group {
        public MapController.ItemListener listener;

        public ListenerEntry() {
            super();
        }
    }

    protected ListenerProxy() {
        super(null);
    }

    @Override
    public final void onItemChanged(MapItem item) {
        ListenerEntry listenerEntry = (ListenerEntry) objects.get(item);
        // An item with no entry, or an entry without a listener, is ignored silently.
        if (listenerEntry != null) {
            MapController.ItemListener listener = listenerEntry.listener;
            if (listener != null) {
                listener.onItemChanged(item);
            }
        }
    }

    @Override
    public final void removeFromMap(Object item) {
        MapItem mapItem = (MapItem) item;
        try {
            mapItem.delegate.remove();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public final void attachListeners() {
        MapController controller = map;
        // Before a map is set nothing is registered, so changes from the map cannot reach this
        // proxy yet.
        if (controller != null) {
            MapDelegate mapDelegate = controller.delegate;
            try {
                mapDelegate.setItemListener(new ItemListenerBinder(this));
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
    }
}
