/*
 * Shows a bottom sheet for adding or editing a favorite location, whose state lives in a
 * FavoriteLocationViewModel built from the fragment arguments. A FavoriteLocationPresenter,
 * created in a coroutine during onCreate, carries out the actions. onCreateView binds each widget
 * it finds in the layout to view-model LiveData and sends clicks to the presenter through a
 * nullable reference, so those clicks do nothing until the presenter exists, or at all if a
 * provider lookup fails. A bare result-host fragment is added to the parent fragment manager when
 * the presenter is built and removed in onDestroy. Factory.newInstance packs the starting location
 * and the quick-access flag into the arguments.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.switchmaterial.SwitchMaterial
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.data.history.putSmartLocationCandidate
import de.talnolor.utils.Bindable
import de.talnolor.utils.LocationResourceProvider
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.livedata.observeEvent
import kotlinx.coroutines.launch

class FavoriteLocationDialog : BottomSheetDialogFragment(), LifecycleHolder {
    /**
     * Scoped to this fragment; the factory gets the arguments bundle that Factory.newInstance
     * filled.
     */
    internal val viewModel: FavoriteLocationViewModel by viewModels {
        FavoriteLocationViewModel.Factory(arguments)
    }
    /**
     * Host passed to the icon selector and the presenter. It joins the parent fragment manager
     * only after both providers were found.
     */
    private val resultFragment: Fragment = Fragment()
    /**
     * Registered while the fragment is constructed, as registerForActivityResult requires. Results
     * that arrive while presenter is still null are dropped.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            presenter?.handlePermission(it)
        }

    /**
     * Stays null until createPresenter completes, and for good if either provider lookup returns
     * null.
     */
    internal var presenter: FavoriteLocationPresenter? = null

    init {
        // Back presses and outside touches start out ignored; cancelableEvent can change this
        // later.
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter is built in a coroutine because createPresenter suspends. Until it is
        // assigned, presenter-bound clicks do nothing.
        lifecycleScope.launch {
            presenter = createPresenter()
        }
    }

    override fun getTheme(): Int {
        return R.style.HaConTheme_BottomSheet
    }

    @Suppress("LongMethod")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A dismiss event and a cancel event both simply close the dialog.
        viewModel.dismissEvent.observeEvent(viewLifecycleOwner) {
            dismiss()
        }
        viewModel.cancelEvent.observeEvent(viewLifecycleOwner) {
            dismiss()
        }
        viewModel.cancelableEvent.observeEvent(viewLifecycleOwner) {
            isCancelable = it
        }
        val view = LayoutInflater.from(context)
            .inflate(R.layout.haf_favorite_location_dialog, null)
        // Every lookup is wrapped in let, so a layout that lacks a view just skips its wiring.
        view.findViewById<EditText>(R.id.text_favorite_personal_name)?.let { text ->
            BindingUtils.bindEditText(text, this, viewModel.personalName, this::onQueryTextChanged)
        }
        view.findViewById<TextItemView>(R.id.text_favorite_name_suggestion)?.let { suggestion ->
            // While the name is blank, the place's own name is offered as the favorite's.
            val update = { _: Any? ->
                suggestion.text = viewModel.locationName.value
                suggestion.visibility = if (viewModel.personalName.value.isNullOrBlank() && !suggestion.itemText.isNullOrEmpty()) View.VISIBLE else View.GONE
            }
            // Both sources feed the same update, so a change to either name refreshes the
            // suggestion's text and visibility. The fragment, not viewLifecycleOwner, is the
            // lifecycle owner here.
            viewModel.locationName.observe(this, update)
            viewModel.personalName.observe(this, update)
            suggestion.setOnClickListener(ClickActionListener(1, QueryTextListener(this), suggestion))
        }
        view.findViewById<ImageView>(R.id.image_favorite_icon)?.let { image ->
            BindingUtils.bindDrawable(image, this, viewModel.favoriteIcon(view.context))
        }
        view.findViewById<TextView>(R.id.text_edit_icon)?.let { text ->
            viewModel.location.observe(this) { text.setCompoundDrawablesRelativeWithIntrinsicBounds(LocationResourceProvider(text.context, it).getDrawableResource(), 0, 0, 0) }
            text.setOnClickListener(ClickRouter(this, 2))
        }
        view.findViewById<View>(R.id.button_close)?.let {
            it.setOnClickListener {
                // Without a presenter, the close button still works by dismissing directly.
                presenter?.cancel() ?: dismiss()
            }
        }
        view.findViewById<ImageView>(R.id.image_location_icon)?.let { icon ->
            viewModel.location.observe(this) { icon.setImageResource(LocationResourceProvider(view.context, it).getDrawableResource()) }
        }
        view.findViewById<TextView>(R.id.text_location_name)?.let { text ->
            BindingUtils.bindText(text, this, viewModel.locationName)
            // The location name reacts to clicks only when the view model allows a location to be
            // chosen.
            if (viewModel.locationSelectable) {
                text.setOnClickListener {
                    presenter?.selectLocation()
                }
            }
        }
        view.findViewById<View>(R.id.button_import_contact)?.let { button ->
            button.visibility = if (viewModel.contactImportAvailable) View.VISIBLE else View.GONE
            button.setOnClickListener {
                presenter?.selectFromContacts()
            }
        }
        view.findViewById<TextView>(R.id.button_add)?.let { button ->
            button.visibility = if (!viewModel.editMode) View.VISIBLE else View.GONE
            BindingUtils.bindEnabled(button, this, viewModel.addEnabled)
            button.setOnClickListener {
                presenter?.onAdd?.invoke()
            }
        }
        view.findViewById<TextView>(R.id.button_save)?.let { button ->
            button.visibility = if (viewModel.editMode) View.VISIBLE else View.GONE
            button.setOnClickListener {
                presenter?.onSave?.invoke()
            }
        }
        view.findViewById<TextView>(R.id.button_delete)?.let {
            it.visibility = if (viewModel.editMode) View.VISIBLE else View.GONE
            it.setOnClickListener {
                presenter?.onDelete?.invoke()
            }
        }
        view.findViewById<SwitchMaterial>(R.id.switch_is_quick_access)?.let {
            BindingUtils.bindCompoundButton(it, this, viewModel.quickAccess, this::setIsQuickAccess)
            // The switch can be toggled in edit mode, or when the location is fixed. Adding a
            // favorite whose location can still be chosen leaves it disabled.
            it.isEnabled = viewModel.editMode || !viewModel.locationSelectable
            it.visibility = if (viewModel.quickAccessVisible) View.VISIBLE else View.GONE
        }
        view.findViewById<TextView>(R.id.text_preferred_stations_caption)?.let {
            // getQuantityString picks the plural form from the count, so a count of 1 gets the
            // singular caption.
            it.text = view.context.resources.getQuantityString(R.plurals.haf_favorite_preferred_stations, viewModel.preferredStationCount)
        }
        val adapter = PreferredStationsView.PreferredStationsAdapter(viewModel.preferredStationCount, PreferredStationRemover(this))
        adapter.onItemClick = this::onPreferredStationSelected
        // Null entries are removed before the list reaches the adapter.
        viewModel.preferredStations.map(CollectionUtils::filterNotNull).observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
        view.findViewById<PreferredStationsView>(R.id.list_preferred_stations)?.let {
            it.adapter = adapter
        }
        // The group may be missing, which is why its visibility update is null-safe.
        val group = view.findViewById<Group>(R.id.group_preferred_stations)
        viewModel.preferredStationsVisible.observe(viewLifecycleOwner) {
            group?.visibility = if (it) View.VISIBLE else View.GONE
        }
        return view
    }

    override fun onDestroy() {
        // A plain commit: onDestroy runs inside the parent manager's own transaction (dismiss),
        // where commitNow throws; if createPresenter never added the result host, the remove has
        // no effect.
        parentFragmentManager.beginTransaction()
            .remove(resultFragment)
            .commit()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // expand dialog
        val behavior = (dialog as? BottomSheetDialog)?.behavior
        if (behavior != null) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun setIsQuickAccess(checked: Boolean) {
        viewModel.quickAccess.value = checked
    }

    private fun onQueryTextChanged(query: String?) {
        viewModel.personalName.value = query
    }

    private fun onPreferredStationSelected(index: Int) {
        presenter?.selectPreferredStation(index)
    }

    /**
     * Looks up the search and icon-picker providers. A presenter is built only when both are
     * non-null; otherwise null is returned and no result host is added.
     */
    private suspend fun createPresenter(): FavoriteLocationPresenter? {
        val searchProvider =
            TokenStore.getProvider<LocationSearchResult>(requireContext(), "HAF.KEY_LOCATION_SEARCH_PROVIDER", null)
        val iconSelectorProvider =
            TokenStore.getProvider<IconSelectorFactory>(requireContext(), "HAF.KEY_ICON_PICKER_PROVIDER", null)
        if (searchProvider != null && iconSelectorProvider != null) {
            val iconSelector = iconSelectorProvider.create(requireContext(), resultFragment)
            val presenter = FavoriteLocationPresenter(
                requireContext(),
                permissionLauncher,
                viewModel,
                searchProvider,
                iconSelector,
                resultFragment,
            )
            // Started before its callbacks are assigned, so a callback fired during start would
            // not yet reach them.
            presenter.start()
            // A delivered result and a cancel both close the dialog.
            presenter.onResult = ::dismiss
            presenter.onCancel = ::dismiss
            // A picked location is named next
            presenter.onDone = { view?.findViewById<EditText>(R.id.text_favorite_personal_name)?.requestFocus() }
            // Added with an asynchronous commit under a fixed tag. onDestroy removes the same
            // instance.
            parentFragmentManager.beginTransaction()
                .add(resultFragment, "FavoriteLocationDialog.activity_results")
                .commit()
            return presenter
        }
        return null
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    object Factory {
        /**
         * Builds the dialog with its arguments set before it is shown, so the view model factory
         * can read them on first access.
         */
        fun newInstance(originalLocation: SmartLocationCandidate, quickAccess: Boolean): FavoriteLocationDialog {
            val dialog = FavoriteLocationDialog()
            val args = Bundle()
            args.putSmartLocationCandidate("FavoriteLocationViewModel.originalLocation", originalLocation)
            args.putBoolean("FavoriteLocationViewModel.quickAccess", quickAccess)
            dialog.arguments = args
            return dialog
        }
    }
}
