package talnolor;

/**
 * Notifies the listeners of the owner's listener holder; the holder is read under the owner's lock.
 */
public final class ListenerRegistrationTask extends BaseTask {
    public final RegistrationHost owner;

    public ListenerRegistrationTask(RegistrationOwner registrationOwner) {
        this.owner = registrationOwner;
    }

    @Override
    public final void execute() {
        RegistrationOwner registrationOwner = (RegistrationOwner) this.owner;
        ListenerHolder listenerHolder;
        synchronized (registrationOwner) {
            listenerHolder = registrationOwner.listenerHolder;
        }
        listenerHolder.notifyListeners(
                new ListenerRegistrationCallback(this));
    }
}
