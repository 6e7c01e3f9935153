/*
 * Screen built around a shared AboBoardingViewModel that holds a journey and the indices of a
 * chosen departure stop and arrival stop. onCreate reads the view-model scope name from the
 * arguments and registers a listener under a result key. onCreateView binds the view model's
 * journey, departure-enabled and arrival-enabled live data to the train-name text and two buttons.
 * createSubscription reads the journey and both indices from that view model and builds a
 * JourneyPushAbo from them. It loads the abo into a PushEditViewModel in the same scope and shows
 * PushSubscribeScreen with the same result key, so the scope name must be known before either step
 * runs.
 */
package talnolor;

import kotlin.Pair;
import de.talnolor.app.MainConfig;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.android.R;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.dataflow.ScopedViewModelsKt;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.Location;
import de.talnolor.data.RealtimeInfo;
import de.talnolor.ui.view.ComplexButton;

import java.util.List;

public class AboBoardingFragment extends BaseScreenFragment
{
    public static final int DEFAULT_FLAG = 0;
    /**
     * Set only in onCreateView, so createSubscription must not run before the view has been
     * created.
     */
    public AboBoardingViewModel viewModel;
    /**
     * Key of the shared view-model scope. onCreate throws if the arguments don't supply it.
     */
    public String scopeName;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        BaseBundle arguments = getArguments();
        if (arguments != null)
        {
            scopeName = arguments.getString("ScopedViewModels.scopeName");
        }

        // Missing arguments and a missing key both leave this null, so either case fails here at
        // creation rather than later in viewModelProviderFor.
        if (scopeName == null)
        {
            throw new IllegalArgumentException("viewmodelscope needs to be provided");
        }

        // The same key string is handed to PushSubscribeScreen in createSubscription, so that
        // screen's result comes back to this listener. Changing one string requires changing the
        // other.
        FragmentResultManager.INSTANCE.registerListener("AboBoardingAboBoarding.subscriptionComplete", this, new SubscriptionCompleteListener(this));
        setTitle(R.string.haf_deprecated_aboboarding);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Looked up through the activity and scopeName, so other fragments using the same scope
        // name get this same instance and its selections.
        viewModel = ScopedViewModelsKt.viewModelProviderFor(requireActivity(), this, scopeName).get(AboBoardingViewModel.class);

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.haf_screen_abo_boarding_selection, container, false);
        TextView trainNameView = view.findViewById(R.id.abo_train_name);

        // Bound to the view lifecycle owner, so the observer is removed when the view is destroyed
        // even if the fragment lives on.
        viewModel.journeyLiveData.observe(getViewLifecycleOwner(), new TextViewObserver(2, trainNameView));

        view.findViewById(R.id.abo_button).setOnClickListener(new AboButtonClickListener(this));

        ComplexButton startButton = view.findViewById(R.id.abo_ab_button);
        // Only the initial state is set here. The observer attached on the next line is registered
        // whatever this flag says.
        if (MainConfig.instance.getBoolean("PUSH_ABO_BOARDING_NO_START", false))
        {
            startButton.setEnabled(false);
        }
        viewModel.departureEnabledLiveData.observe(getViewLifecycleOwner(), new EnabledStateObserver(1, startButton));
        startButton.setOnClickListener(new PushSubscribeClickListener(this));

        ComplexButton endButton = view.findViewById(R.id.abo_an_button);
        viewModel.arrivalEnabledLiveData.observe(getViewLifecycleOwner(), new ClickableStateObserver(1, endButton));

        endButton.setOnClickListener(new ClickRouter(this, 1));

        return view;
    }

    /**
     * Adds the pairs in list order to a new adapter. An empty list gives an empty adapter.
     */
    public final LocationArrayAdapter createAdapter(List<Pair<Location, Integer>> data)
    {
        LocationArrayAdapter adapter = new LocationArrayAdapter(requireContext());
        for ( Pair<Location, Integer> argumentPair : data )
        {
            adapter.add(argumentPair);
        }

        return adapter;
    }

    public final void createSubscription(FragmentActivity context, ViewNavigation navigation)
    {
        Journey journey = viewModel.journeyLiveData.getValue();

        // Both indices must already be set: the Integer values are unboxed, so a null value throws
        // NullPointerException here.
        int departureIndex = viewModel.departureIndexLiveData.getValue();
        int arrivalIndex = viewModel.arrivalIndexLiveData.getValue();

        // The journey must be non-null and both indices must be valid positions in its stop
        // sequence.
        RealtimeInfo departureStop = journey.stops.get(departureIndex);
        RealtimeInfo arrivalStop = journey.stops.get(arrivalIndex);

        // The scheduled departure time-of-day is placed on the stop sequence's base date with
        // withHhmm.
        TalnolorDateTime departureDateTime = journey.stops.getBaseDate().withHhmm(departureStop.departureTime);
        JourneyPushAbo abo = new JourneyPushAbo(journey);

        abo.setJourneyDepartureLocation(departureStop.location);
        abo.setJourneyDepartureTime(departureDateTime);
        // A real-time arrival is used when it is zero or more. A negative value is treated as
        // absent, and the scheduled arrivalTime is used instead.
        if ( arrivalStop.arrivalRealTime >= 0 )
        {
            abo.setJourneyArrivalTime(journey.stops.getBaseDate().withHhmm(arrivalStop.arrivalRealTime));
        }
        else
        {
            abo.setJourneyArrivalTime(journey.stops.getBaseDate().withHhmm(arrivalStop.arrivalTime));
        }
        abo.setJourneyArrivalLocation(arrivalStop.location);
        abo.setStatus(PushAbo.PushAboStatus.ACTIVE);
        // Notification settings come from the currently subscribed channels and from resource
        // defaults for lead time, initial delay and monitor flags.
        abo.setSubscribedChannelIds(ChannelHelper.subscribedChannelIds(context));
        abo.setNotifyLeadTime(context.getResources().getInteger(R.integer.haf_push_lead_time_minutes_default));
        abo.setNotifyInitialDelay(context.getResources().getInteger(R.integer.haf_push_delay_minutes_default));
        abo.addMonitorFlags(context.getResources().getString(R.string.haf_push_monitorflags_flags_journey_default));

        // Obtained in the same scope that is passed to the screen shown below.
        PushEditViewModel pushEditViewModel = ScopedViewModelsKt.viewModelProviderFor(context, this, scopeName).get(PushEditViewModel.class);
        pushEditViewModel.loadAbo(abo, true);

        navigation.show(PushSubscribeScreen.newInstance(scopeName, "AboBoardingAboBoarding.subscriptionComplete"), null, 7);
    }

    /**
     * Shows each pair's location name in a one-line row; the Integer half of the pair is not
     * displayed. The layout resource passed to super is 0 because getView inflates its own row.
     */
    public static final class LocationArrayAdapter extends ArrayAdapter<Pair<Location, Integer>>
    {
        public LocationArrayAdapter(Context context)
        {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;

            // convertView is reused only when it is a TextView. Otherwise the platform
            // simple_list_item_1 layout is inflated; its root is a TextView, so the cast below
            // holds.
            if (!(view instanceof TextView))
            {
                view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            }

            Pair<Location, Integer> data = getItem(position);
            ((TextView) view).setText(data.getFirst().getName());
            return view;
        }
    }
}
