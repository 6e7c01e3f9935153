/*
 * Holds one listener together with a key made of that listener's identity and a name.
 * Notifications reach it through a LooperExecutor bound to the given Looper. The constructor
 * throws NullPointerException for a null listener and lets Preconditions reject an empty key name.
 */
package talnolor;

import android.os.Looper;

public final class ListenerHolder<L> {
    public volatile Object listener;
    public volatile ListenerKey<L> listenerKey;
    public final LooperExecutor handler;

    public ListenerHolder(Looper looper, ListenerSource.Callbacks.Listener listener2, String listenerKey2) {
        handler = new LooperExecutor(looper);
        if (listener2 != null) {
            listener = listener2;
            // This check runs before the key is built, so an empty name fails without creating a
            // key.
            Preconditions.checkNotEmpty(listenerKey2);
            listenerKey = new ListenerKey<L>(listener2, listenerKey2);
            return;
        }
        throw new NullPointerException("Listener must not be null");
    }

    public final void notifyListeners(Notifier<? super L> notifier) {
        // Hands a NotifyTask to the looper-bound executor rather than calling the notifier
        // directly on this thread.
        handler.execute(new NotifyTask(this, notifier));
    }

    public interface Notifier<L> {
        void onNotify(L l);

        void onNotifyFailure();
    }

    public static final class ListenerKey<L> {
        public final Object listener;
        public final String keyName;

        public ListenerKey(ListenerSource.Callbacks.Listener listener, String name) {
            this.listener = listener;
            this.keyName = name;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ListenerKey)) {
                return false;
            }
            ListenerKey listenerKey = (ListenerKey) obj;
            // Listeners are compared by reference, not by equals, to match identityHashCode in
            // hashCode, so equal keys always hash alike.
            return this.listener == listenerKey.listener && this.keyName.equals(listenerKey.keyName);
        }

        @Override
        public final int hashCode() {
            // Combines the listener's identity hash and the name's hash with the usual multiplier
            // of 31.
            return System.identityHashCode(this.listener) * 31 + this.keyName.hashCode();
        }
    }
}
