/*
 * Screen for editing a push subscription's time interval. It takes a view-model scope name and an
 * optional subscription trigger as arguments. It binds a PushEditViewModel to begin and end time
 * buttons, to weekday and monitor-flag choices, and to save and delete buttons. onCreate must find
 * the scope name, because onCreateView depends on the viewModel it obtains; onCreate also
 * registers a permission launcher, which onDestroy unregisters. MainConfig flags decide whether
 * weekdays and monitor flags appear as inline checkboxes or behind buttons. LoadingCallback shows
 * a progress dialog and, on error, an alert.
 */
package talnolor;

import de.talnolor.app.MainConfig;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.app.dataflow.ScopedViewModelsKt;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.ConnectionOptionDescriptionProvider;
import de.talnolor.utils.livedata.BindingUtils;
import android.app.ProgressDialog;
import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.LifecycleOwner;

public class PushFragment extends BaseScreenFragment {
	/**
	 * 0 serves both as the first slot of objArr and as View.VISIBLE in the setVisibility calls
	 * below.
	 */
	public static final int DEFAULT_INDEX = 0;
	public static final int INITIAL_STATE = 0;
	/**
	 * Obtained in onCreate from a provider keyed by the activity, this fragment and scopeName. It
	 * is null until then.
	 */
	public PushEditViewModel viewModel;
	public String scopeName;
	public String subscriptionTrigger;
	public PushNotificationManager scopeFactory;
	public LoadingState pushFactory;
	public ActivityResultLauncher<String[]> permissionLauncher;

	/**
	 * onCreate reads the arguments back under these same keys. str must be non-null, or onCreate
	 * throws.
	 */
	public static PushFragment newInstance(String str, String str2) {
		Bundle bundle = new Bundle();
		bundle.putString("ScopedViewModels.scopeName", str);
		bundle.putString("PushIntervalScreen.SubscriptionTrigger", str2);
		PushFragment pushFragment = new PushFragment();
		pushFragment.setArguments(bundle);
		return pushFragment;
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Bundle arguments = getArguments();
		if (arguments != null) {
			this.scopeName = arguments.getString("ScopedViewModels.scopeName");
			this.subscriptionTrigger = arguments.getString("PushIntervalScreen.SubscriptionTrigger");
		}
		// Without a scope name no view model can be obtained, so creation fails at once with
		// IllegalArgumentException rather than later in onCreateView.
		if (this.scopeName != null) {
			this.viewModel = (PushEditViewModel) ScopedViewModelsKt.viewModelProviderFor(requireActivity(), this, this.scopeName).get(PushEditViewModel.class);
			setTitle(R.string.haf_pushdialog_iv_title);
			// registerForActivityResult must be called while the fragment is being created, before
			// it starts, which is why the launcher is registered here and not on demand.
			this.permissionLauncher = registerForActivityResult(new RequestPermissionsContract(), new PermissionResultCallback(this));
			return;
		}
		throw new IllegalArgumentException("viewmodelscope needs to be provided");
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		final ViewGroup viewGroup2 = (ViewGroup) layoutInflater.inflate(R.layout.haf_screen_push_interval, viewGroup, false);
		TextView textView = (TextView) viewGroup2.findViewById(R.id.push_interval_header);
		ConnectionRequest connectionInfo = this.viewModel.getReqParams();
		// Without request parameters, the header keeps its layout text. Otherwise objArr holds the
		// start and target names, used both for the visible header and for the spoken description.
		if (connectionInfo != null) {
			Object[] objArr = new Object[2];
			objArr[DEFAULT_INDEX] = connectionInfo.getStartLocation().getName();
			objArr[1] = this.viewModel.getReqParams().getTargetLocation().getName();
			textView.setText(getString(R.string.haf_push_interval_header, objArr));
			textView.setContentDescription(getString(R.string.haf_descr_from_to, objArr));
		}
		TextView textView2 = (TextView) viewGroup2.findViewById(R.id.push_interval_notice);
		// The notice shows the configured maximum interval in minutes, with 120 passed to getInt
		// as the fallback.
		textView2.setText(String.format(getResources().getString(R.string.haf_pushdialog_iv_description), new Object[]{Integer.valueOf(MainConfig.instance.getInt("PUSH_MAX_INTERVALL_MINUTES", 120))}));
		// When PUSH_WEEKDAYS_ON_SUBSCREEN is false (its fallback is true), weekdays are edited
		// inline as checkboxes. Otherwise the repeat button is shown, with its summary kept
		// current by RepeatSummaryLiveData.
		if (!MainConfig.instance.getBoolean("PUSH_WEEKDAYS_ON_SUBSCREEN", true)) {
			LinearLayout linearLayout = (LinearLayout) viewGroup2.findViewById(R.id.weekday_checkboxes_container);
			linearLayout.setVisibility(DEFAULT_INDEX);
			((TextView) linearLayout.findViewById(R.id.checkboxes_header_text)).setText(getResources().getString(R.string.haf_push_repeat_description));
			ViewUtils2.INSTANCE.addWeekdayCheckboxes(requireContext(), this, linearLayout, this.viewModel);
		} else {
			ComplexButton complexButton = (ComplexButton) viewGroup2.findViewById(R.id.push_interval_repeat);
			complexButton.setVisibility(DEFAULT_INDEX);
			// The observers use the view lifecycle owner, so they stop when the view is destroyed
			// and are not stacked up when the view is recreated.
			new ViewUtils2.RepeatSummaryLiveData(requireContext(), this.viewModel).observe(getViewLifecycleOwner(), summary -> complexButton.setSummaryText(summary));
			complexButton.setOnClickListener(new RepeatClickListener(this, 1));
		}
		ComplexButton complexButton2 = (ComplexButton) viewGroup2.findViewById(R.id.push_interval_begin);
		PushEditViewModel pushEditViewModel = this.viewModel;
		// The begin and end times each get their own NiceTimeObserver, bound to the button that
		// shows that time.
		pushEditViewModel.intervalBegin.observe(getViewLifecycleOwner(), new NiceTimeObserver(this, complexButton2));
		complexButton2.setOnClickListener(new BeginClickListener(2, this));
		final ComplexButton complexButton3 = (ComplexButton) viewGroup2.findViewById(R.id.push_interval_end);
		PushEditViewModel pushEditViewModel2 = this.viewModel;
		pushEditViewModel2.intervalEnd.observe(getViewLifecycleOwner(), new NiceTimeObserver(this, complexButton3));
		complexButton3.setOnClickListener(new EndClickListener(1, this));
		final ComplexButton complexButton4 = (ComplexButton) viewGroup2.findViewById(R.id.push_interval_type);
		final LinearLayout linearLayout2 = (LinearLayout) viewGroup2.findViewById(R.id.type_checkboxes_container);
		// The monitor-flag controls, and the binding of save to getHasMonitorFlags, are set up
		// only when the monitor-flag text array is non-empty.
		if (getResources().getStringArray(R.array.haf_push_monitorflags_text_interval_array).length > 0) {
			// The fallback here is false, so flags appear as inline checkboxes unless
			// PUSH_MONITORFLAGS_ON_SUBSCREEN is set.
			if (!MainConfig.instance.getBoolean("PUSH_MONITORFLAGS_ON_SUBSCREEN", false)) {
				linearLayout2.setVisibility(DEFAULT_INDEX);
				((TextView) linearLayout2.findViewById(R.id.checkboxes_header_text)).setText(getResources().getString(R.string.haf_push_monitorflags_description));
				ViewUtils2.INSTANCE.addMonitorFlagCheckboxes(requireContext(), linearLayout2, this.viewModel);
			} else {
				complexButton4.setVisibility(DEFAULT_INDEX);
				complexButton4.setOnClickListener(new TypeClickListener(this, 2));
			}
			PushEditViewModel pushEditViewModel3 = this.viewModel;
			LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
			View button = viewGroup2.findViewById(R.id.push_interval_save);
			// Save's enabled state follows getHasMonitorFlags for as long as the view lifecycle
			// lasts.
			BindingUtils.bindEnabled(button, viewLifecycleOwner, pushEditViewModel3.getHasMonitorFlags());
		}
		viewGroup2.findViewById(R.id.push_interval_save).setOnClickListener(new SaveClickListener(this, 1));
		final Button button2 = (Button) viewGroup2.findViewById(R.id.push_interval_delete);
		// The delete button is shown only when isEditMode is true.
		if (this.viewModel.isEditMode()) {
			button2.setVisibility(DEFAULT_INDEX);
			button2.setOnClickListener(new DeleteButtonListener(this, 1));
		}
		OptionDescriptionView optionDescriptionView = (OptionDescriptionView) viewGroup2.findViewById(R.id.options_description);
		ConnectionOptionDescriptionProvider connectionOptionDescriptionProvider = new ConnectionOptionDescriptionProvider(getContext(), this.viewModel.getReqParams());
		optionDescriptionView.setDescriptionText(OptionDescriptionView.getDescription(connectionOptionDescriptionProvider, getResources()));
		// The options block is hidden (GONE) when the provider reports no options for the request.
		optionDescriptionView.setVisibility(OptionDescriptionView.getOptionCount(connectionOptionDescriptionProvider) > 0 ? View.VISIBLE : View.GONE);
		return viewGroup2;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The null check covers a fragment whose onCreate never reached the registration.
		ActivityResultLauncher<String[]> permissionsRequest = this.permissionLauncher;
		if (permissionsRequest != null) {
			permissionsRequest.unregister();
		}
	}

	/**
	 * An inner, non-static class, so that showError can reach the enclosing PushFragment.
	 */
	public class LoadingCallback implements ProgressListener {
		public final ProgressDialog dialog;

		public LoadingCallback(ProgressDialog progressDialog) {
			dialog = progressDialog;
		}

		@Override
		public final void showLoading() {
			this.dialog.show();
			// Called after show, so this layout replaces the one that ProgressDialog installs when
			// it is first shown.
			this.dialog.setContentView(R.layout.haf_load_view);
		}

		@Override
		public final void showError(CharSequence charSequence) {
			int i = PushFragment.DEFAULT_INDEX;
			PushFragment parentFragment = PushFragment.this;
			this.dialog.dismiss();
			// The progress dialog is dismissed in every case. The alert appears only if this
			// fragment is still the current navigation destination, so it is not shown over
			// another screen.
			if (parentFragment == FragmentNavigationUtils.getNavController(parentFragment).getCurrentFragment()) {
				AlertDialog.Builder aVar = new AlertDialog.Builder(parentFragment.requireContext());
				aVar.setTitle(R.string.haf_error_push);
				aVar.setMessage(charSequence);
				aVar.setNegativeButton(R.string.haf_cancel, null);
				aVar.show();
			}
		}
	}
}
