package talnolor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import de.talnolor.android.R;
import de.talnolor.data.Journey;
import de.talnolor.data.RealtimeInfo;

import java.util.ArrayList;
import java.util.List;

/** The subscription was set up in the subscribe screen: the boarding screen is done too. */
final class SubscriptionCompleteListener implements FragmentResultListener
{
    private final AboBoardingFragment fragment;

    SubscriptionCompleteListener(AboBoardingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFragmentResult(Bundle result, String requestKey)
    {
        ViewNavigation navigation = FragmentNavigationUtils.getNavController(fragment);
        // The result arrives as this screen starts again, inside the form's own going back; the
        // second step back waits until that one is done.
        new Handler(Looper.getMainLooper()).post(navigation::goBack);
    }
}

/** Confirms the chosen stops: builds the journey subscription and opens the subscribe screen. */
final class AboButtonClickListener implements View.OnClickListener
{
    private final AboBoardingFragment fragment;

    AboButtonClickListener(AboBoardingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        AboBoardingViewModel vm = fragment.viewModel;
        // Both stops are needed; createSubscription unboxes them.
        if (vm.departureIndexLiveData.getValue() == null || vm.arrivalIndexLiveData.getValue() == null)
        {
            return;
        }
        fragment.createSubscription(fragment.requireActivity(), FragmentNavigationUtils.getNavController(fragment));
    }
}

/** Shows the journey's name (kind 2) in a text view. */
final class TextViewObserver implements Observer<Journey>
{
    private final int kind;
    private final TextView view;

    TextViewObserver(int kind, TextView view)
    {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onChanged(Journey journey)
    {
        view.setText(journey != null ? journey.name : null);
    }
}

/** Enables a view while the observed flag is true. */
final class EnabledStateObserver implements Observer<Boolean>
{
    private final int kind;
    private final View view;

    EnabledStateObserver(int kind, View view)
    {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onChanged(Boolean enabled)
    {
        view.setEnabled(Boolean.TRUE.equals(enabled));
    }
}

/** Lets a view take clicks while the observed flag is true. */
final class ClickableStateObserver implements Observer<Boolean>
{
    private final int kind;
    private final View view;

    ClickableStateObserver(int kind, View view)
    {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onChanged(Boolean clickable)
    {
        view.setClickable(Boolean.TRUE.equals(clickable));
        view.setEnabled(Boolean.TRUE.equals(clickable));
    }
}

/**
 * Offers the stops after the chosen start as end stops. Kind 1 of ClickRouter does this; ClickRouter
 * stays out of the build with the map's WalkDirectionsFlyout, so the end button uses this one.
 */
final class AboTargetClickListener implements View.OnClickListener
{
    private final AboBoardingFragment fragment;

    AboTargetClickListener(AboBoardingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
        builder.setTitle(fragment.getString(R.string.haf_push_target));
        AboBoardingViewModel vm = fragment.viewModel;
        Journey journey = vm.journeyLiveData.getValue();
        List<kotlin.Pair<de.talnolor.data.Location, Integer>> remaining = new ArrayList<>();
        if (journey != null && journey.stops != null)
        {
            Integer start = vm.departureIndexLiveData.getValue();
            // The list index is kept so choices map back to the full stop list.
            for ( int i = (start != null ? start : 0) + 1; i < journey.stops.size(); i++ )
            {
                RealtimeInfo stop = journey.stops.get(i);
                if (stop.arrivalTime >= 0)
                {
                    remaining.add(new kotlin.Pair<>(stop.location, i));
                }
            }
        }
        AboBoardingFragment.LocationArrayAdapter adapter = fragment.createAdapter(remaining);
        builder.setAdapter(adapter, new AdapterClickListener(fragment, adapter));
        builder.show();
    }
}
