/*
 * Manages map items in groups and forwards each item event from the map to the listener of that
 * item's group. register installs a callback on the map delegate and wraps any RemoteException in
 * RemoteCallException. onItemRemoved calls remove on the item it is given.
 */
package talnolor;

import android.os.RemoteException;

public final class ServiceCallbackRegistry extends MapItemManager implements MapHandle.OnItemEventListener {

    protected ServiceCallbackRegistry() {
        super(null);
    }

    @Override
    public final void onItemEvent(MapItem item) {
        // Items without a group, and groups with no listener, drop the event without any error.
        ServiceCallbackRegistry.Listener group = (ServiceCallbackRegistry.Listener) itemGroups.get(item);
        if (group != null) {
            MapHandle.OnItemEventListener listener = group.listener;
            if (listener != null) {
                listener.onItemEvent(item);
            }
        }
    }

    @Override
    public final void onItemRemoved(Object obj) {
        ((MapItem) obj).remove();
    }

    @Override
    public final void register() {
        MapHandle map = this.map;
        // With no map attached, register does nothing.
        if (map != null) {
            MapDelegate delegate = map.delegate;
            try {
                delegate.setItemEventCallback(new ItemEventCallback(this));
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
    }

    public final class Listener extends MapItemManager.Group {
        public MapHandle.OnItemEventListener listener;

        public Listener() {
            super();
        }
    }
}
