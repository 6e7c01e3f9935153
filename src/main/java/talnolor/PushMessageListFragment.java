/*
 * Screen listing the push messages of one subscription. newInstance stores the subscription id and
 * a type name derived from its class; onAttach reads them back, builds a PushMessageListViewModel
 * from the arguments and picks the title by type. onCreateView binds the header, status, buttons
 * and message list to the view model's LiveData. onPause launches a task on the IO dispatcher in
 * the view model's scope, and onResume records a screen view whose name depends on the type.
 */
package talnolor;

import androidx.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.notification.viewmodel.PushMessageListViewModel;
import de.talnolor.ui.view.OptionDescriptionView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import de.talnolor.utils.livedata.BindingUtils;
import de.talnolor.utils.viewmodel.BundledAndroidViewModelFactory;

public class PushMessageListFragment extends BaseScreenFragment {
	public static final int DEFAULT_MODE = 0;
	public PushMessageListViewModel viewModel;
	public SubscriptionDialog aboDeleter;
	public View rootView;
	public Button detailsButton;
	public Button alternativesButton;
	/**
	 * Type code from typeFromName. 1 and 2 select the connection and interval titles and tracking
	 * names; any other value uses the general ones.
	 */
	public int aboType;

	/**
	 * Given to the adapter. A delete request from any row opens aboDeleter with this screen's
	 * activity and nav controller, and the requested item itself is not used.
	 */
	public final class DeleteClickListener implements PushMessageAdapter.Listener {
		public DeleteClickListener() {
		}

		@Override
		public final void onDeleteRequested(Object item) {
			aboDeleter.open(PushMessageListFragment.this.requireActivity(), FragmentNavigationUtils.getNavController(PushMessageListFragment.this));
		}
	}

	public static PushMessageListFragment newInstance(PushAbo pushEvent) {
		// Codes are 1 for ConnectionPushAbo, 2 for IntervalPushAbo, 3 for JourneyPushAbo and 4 for
		// anything else, and the first matching check wins.
		int typeFromObject = pushEvent instanceof ConnectionPushAbo ? 1
				: pushEvent instanceof IntervalPushAbo ? 2 : pushEvent instanceof JourneyPushAbo ? 3 : 4;
		PushMessageListFragment pushMessageListFragment = new PushMessageListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboId", pushEvent.getId());
		// The code is stored as a name through typeName and converted back with typeFromName in
		// onAttach.
		bundle.putString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboType", PushAboTypes.typeName(typeFromObject));
		pushMessageListFragment.setArguments(bundle);
		return pushMessageListFragment;
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		String str = null;
		Bundle arguments = getArguments();
		if (arguments != null) {
			str = arguments.getString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboId");
			this.aboType = PushAboTypes.typeFromName(arguments.getString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboType"));
		}
		// Only the id is required. The type name is not checked, so a missing one reaches
		// typeFromName as null.
		if (str != null) {
			// The factory receives the whole argument bundle, which carries both the id and the
			// type name.
			this.viewModel = new ViewModelProvider(this, new BundledAndroidViewModelFactory(requireActivity().getApplication(), arguments)).get(PushMessageListViewModel.class);
			// This general title is kept for every type code other than 1 and 2.
			int i = R.string.haf_text_push_messages;
			int i2 = this.aboType;
			if (i2 == 1) {
				i = R.string.haf_title_push_messages_connection;
			} else if (i2 == 2) {
				i = R.string.haf_title_push_messages_intervall;
			}
			setTitle(i);
			return;
		}
		throw new IllegalArgumentException("aboId must be supplied as a fragment argument");
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		this.rootView = layoutInflater.inflate(R.layout.haf_screen_push_message_list, viewGroup, false);
		this.detailsButton = (Button) this.rootView.findViewById(R.id.btn_push_msg_details);
		this.alternativesButton = (Button) this.rootView.findViewById(R.id.btn_push_msg_alternatives);
		this.viewModel.getAbo().observe(getViewLifecycleOwner(), new ScreenObserver(2, this));
		View headerView = this.rootView.findViewById(R.id.container_push_msg_header);
		LiveData<String> summary = this.viewModel.getSummary();
		// Only the header container and the type image are null-checked, so layouts may omit them;
		// the other lookups have no such check.
		if (headerView != null) {
			BindingUtils.bindContentDescription(headerView, this, summary);
		}
		ImageView typeImageView = (ImageView) this.rootView.findViewById(R.id.image_push_msg_subscr_type);
		LiveData icon = this.viewModel.getIcon();
		if (typeImageView != null) {
			BindingUtils.bindDrawable(typeImageView, this, icon);
		}
		bindText((TextView) this.rootView.findViewById(R.id.text_push_msg_departure), this.viewModel.getStartName());
		bindText((TextView) this.rootView.findViewById(R.id.text_push_msg_arrival), this.viewModel.getDestinationName());
		TextView textView = (TextView) this.rootView.findViewById(R.id.text_push_msg_sub);
		bindText(textView, this.viewModel.getAddInfo());
		bindVisibility(textView, this.viewModel.getHasAddInfo());
		OptionDescriptionView optionDescriptionView = (OptionDescriptionView) this.rootView.findViewById(R.id.flag_description);
		this.viewModel.getIntervalText().observe(getViewLifecycleOwner(), new DescriptionTextObserver(1, optionDescriptionView));
		bindVisibility(optionDescriptionView, this.viewModel.getHasIntervalText());
		OptionDescriptionView optionDescriptionView2 = (OptionDescriptionView) this.rootView.findViewById(R.id.options_description);
		// A method reference serves as the observer, so each new description is passed straight to
		// setDescriptionText.
		this.viewModel.getOptionDescription().observe(getViewLifecycleOwner(), (Observer<CharSequence>) optionDescriptionView2::setDescriptionText);
		bindVisibility(optionDescriptionView2, this.viewModel.getHasOptionDescription());

		TextView textView2 = (TextView) this.rootView.findViewById(R.id.text_push_msg_status);
		bindText(textView2, this.viewModel.getStatusText());
		bindVisibility(textView2, this.viewModel.getHasStatusText());
		bindVisibility(this.rootView.findViewById(R.id.text_push_messages_empty), this.viewModel.getNoPushEvents());
		bindVisibility(this.detailsButton, this.viewModel.getShowDetailsButton());
		bindVisibility(this.alternativesButton, this.viewModel.getShowAlternativesButton());
		bindVisibility(this.rootView.findViewById(R.id.divider_push_msg_buttons), this.viewModel.getButtonVisibility());
		// The adapter is attached before any data arrives. MessageListObserver is given the
		// adapter so it can apply each new list from getPushEvents.
		PushMessageAdapter messageAdapter = new PushMessageAdapter(new DeleteClickListener());
		this.viewModel.getPushEvents().observe(getViewLifecycleOwner(), new MessageListObserver(messageAdapter));
		((RecyclerView) this.rootView.findViewById(R.id.list_push_messages)).setAdapter(messageAdapter);
		this.detailsButton.setOnClickListener(new DetailsButtonListener(0, this));
		this.alternativesButton.setOnClickListener(new AlternativesButtonListener(this, 0));
		return this.rootView;
	}

	@Override
	public final void onPause() {
		super.onPause();
		PushMessageListViewModel pushMessageListViewModel = this.viewModel;
		// Launched in the view model's scope on the IO dispatcher, so the work carries on after
		// onPause returns and is cancelled only when the view model is cleared.
		BuildersKt.launch(ViewModelKt.getViewModelScope(pushMessageListViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new PauseUpdateTask(pushMessageListViewModel));
	}

	@Override
	public final void onResume() {
		String str;
		super.onResume();
		int i = this.aboType;
		// Tracking names follow the same type codes as the title: 1 for connection, 2 for
		// interval, anything else general.
		if (i == 1) {
			str = "pushcenter-tripalarm-messages";
		} else if (i == 2) {
			str = "pushcenter-commuteralarm-messages";
		} else {
			str = "pushcenter-messages";
		}
		// Runs on every resume, so each return to the screen records another view.
		Webbug.trackScreen(requireActivity(), str);
	}
}
