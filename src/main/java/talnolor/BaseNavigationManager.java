package talnolor;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import de.talnolor.data.Connection;

/**
 * Follows a connection while it is travelled: the subclass decides which section runs and sets
 * the alarms; this keeps the connection, the state flags and tells the screen (through
 * {@link #changes}) whenever a section starts, a stop is reached or a section ends.
 */
public abstract class BaseNavigationManager extends StopListener implements ConnectionState {
    protected final Context context;
    protected Connection connection;
    protected ConnectionRequest request;
    protected boolean isUpdating;
    protected boolean released;
    protected boolean isThreadRunning;
    protected boolean isLoaded;
    protected Runnable loadCallback;
    /** The current section's tracking told its end (the traveller got off or arrived). */
    public boolean sectionFinished;

    /** Posted with this manager on every change; posted, since alarms and the reload thread report too. */
    public final MutableLiveData<BaseNavigationManager> changes = new MutableLiveData<>();

    protected BaseNavigationManager(Context context, Connection connection, ConnectionRequest request) {
        this.context = context;
        this.connection = connection;
        this.request = request;
    }

    /** True when the trip has already begun today, so updates can run now. */
    public abstract boolean isTodayOnly();

    /** Starts following the connection; false when nothing of it is left to follow. */
    public abstract boolean scheduleUpdates();

    /** Drops every alarm and receiver. */
    public abstract void release();

    @Override
    public Connection getConnection() {
        return connection;
    }

    @Override
    public ConnectionRequest getRequest() {
        return request;
    }

    protected void resetState() {
        currentStopIndex = -1;
        sectionFinished = false;
    }

    protected void onSectionStart() {
        resetState();
        changes.postValue(this);
    }

    protected void onNavigationEvent(TripEvent event) {
        if (event == TripEvent.TRIP_START) {
            // the trip's day has come: the updates that waited for it start now
            scheduleUpdates();
        } else {
            sectionFinished = true;
            changes.postValue(this);
        }
    }

    @Override
    public void update() {
        changes.postValue(this);
    }

    @Override
    public void finish() {
        sectionFinished = true;
        changes.postValue(this);
    }
}
