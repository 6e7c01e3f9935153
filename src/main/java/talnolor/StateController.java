/*
 * Holds one StateListener and tells a newly set non-null listener that it is attached; subclasses
 * bind state and handle creation from a saved Bundle.
 */
package talnolor;

import android.os.Bundle;

public abstract class StateController
{
    public StateListener listener = null;

    public abstract void bindState( BoundState boundState );
    public abstract void onCreateState( Bundle savedInstanceState );

    public final void setListener( StateListener listener )
    {
        // Setting the same listener again does nothing, and setting null detaches without any
        // callback.
        if( this.listener != listener )
        {
            this.listener = listener;

            if( listener != null )
                listener.onControllerAttached( this );
        }
    }
}
