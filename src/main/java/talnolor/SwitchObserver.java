/*
 * Observer that picks one of four targets by kind. Kind 0 sets the enabled state of an
 * OptionsFragment's adapter, kind 1 posts work on a PushCenterFragment's handler, and kind 2
 * refreshes a ConnectionDetailsScreen. Any other kind passes the text to
 * LocationView.onTextChanged.
 */
package talnolor;

import androidx.lifecycle.Observer;
import android.os.Handler;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.LocationView;
import de.talnolor.utils.CoreUtilsKt;

public final class SwitchObserver implements Observer
{
    public final Object target;

    public SwitchObserver( int kind, Object target )
    {
        super();
        this.kind = kind;
        this.target = target;
    }

    public final int kind;

    @Override
    public final void onChanged( Object argument )
    {
        switch( this.kind )
        {
            case 0:
                {
                    OptionsFragment screen = (OptionsFragment)this.target;
                    OptionsAdapter adapter = screen.optionAdapter;
                    adapter.enabled = CoreUtilsKt.isItTrue( (Boolean)argument );
                    // refresh runs after enabled is set, so it sees the new value.
                    adapter.refresh();
                }
                return;

            case 1:
                {
                    PushCenterFragment screen = (PushCenterFragment)this.target;
                    Handler handler = screen.handler;
                    // Compared by reference with Boolean.TRUE: false, null and any separately
                    // allocated true Boolean all post PushScreenUpdate instead.
                    if( (Boolean)argument == Boolean.TRUE )
                    {
                        // Posted rather than run inline, so the work happens later on the
                        // handler's thread.
                        handler.post( new IndexedAction( 1, screen ) );
                    }
                    else
                    {
                        handler.post( new PushScreenUpdate( screen, 0 ) );
                    }
                }
                return;

            case 2:
                {
                    ( (ConnectionDetailsScreen)this.target ).updateContent();
                }
                return;

            default:
                LocationView.onTextChanged( (LocationView)this.target, (CharSequence)argument );
                return;
        }
    }
}
