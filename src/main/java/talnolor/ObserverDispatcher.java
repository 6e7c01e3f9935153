/*
 * One Observer class serves two screens, chosen by kind. Kind 0 expects a TariffScreen and a Pair
 * of Connection and ConnectionRequest, and refreshes the tariff list and the connection view. Any
 * other kind expects an OptionsScreen and a Boolean, and warns about a duplicate profile. A target
 * that does not match its kind fails with ClassCastException.
 */
package talnolor;

import androidx.lifecycle.Observer;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.TariffData;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.utils.UiUtils;

import java.util.ArrayList;

public final class ObserverDispatcher implements Observer
{
    public final BaseScreenFragment target;

    public ObserverDispatcher( BaseScreenFragment target, int kind )
    {
        super();
        this.kind = kind;
        this.target = target;
    }

    public final int kind;

    @Override
    public final void onChanged( final Object argument )
    {
        switch( this.kind )
        {
            case 0:
                {
                    TariffScreen screen = (TariffScreen)this.target;
                    Pair pair = (Pair)argument;
                    // A null pair or a null connection leaves the screen untouched.
                    if( pair != null )
                    {
                        Connection connection = (Connection)pair.first;
                        ConnectionRequest params = (ConnectionRequest)pair.second;
                        if( connection != null )
                        {
                            // The tariff refresh needs both views created and a tariff on the
                            // connection; the connection view below is updated even when this part
                            // is skipped.
                            if( screen.tariffList != null && screen.tariffAdapter != null )
                            {
                                TariffData tariffData = connection.getTariff();
                                if( tariffData != null )
                                {
                                    // The tariff groups are copied into a new list, so the adapter
                                    // holds its own list.
                                    ArrayList list = new ArrayList<>( TariffListFactory.create( screen.requireContext(), tariffData, false, connection ).getTariffGroups() );
                                    screen.tariffAdapter.setItems( list, tariffData.getTitle() );
                                    // Called after setItems, so every row is rebound from the new
                                    // items.
                                    screen.tariffAdapter.notifyDataSetChanged();
                                }
                            }
                            ConnectionView connectionView = screen.connectionView;
                            if( connectionView != null )
                            {
                                connectionView.setConnection( params, connection );
                            }
                        }
                    }
                }
                return;

            default:
                {
                    Fragment fragment = (OptionsScreen)this.target;
                    Boolean duplicate = (Boolean)argument;
                    // Null and false both show nothing; only true shows the warning toast.
                    if( duplicate != null && duplicate )
                    {
                        UiUtils.showToast( fragment.getContext(), R.string.haf_profiles_new_duplicate_warning, 1 );
                    }
                }
                return;
        }
    }
}
