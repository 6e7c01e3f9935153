package talnolor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import de.talnolor.data.Journey;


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
