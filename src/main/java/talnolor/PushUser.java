package talnolor;

/** This device's push user (its registration): its id, and whether its pushes are on. */
public class PushUser {
    private final String id;
    private boolean enabled = true;

    public PushUser(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
