package talnolor

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.data.request.options.ui.OptionUiParser
import de.talnolor.ui.view.ComplexButton
import de.talnolor.utils.StringUtils
import de.talnolor.utils.getLocation

/**
 * The trip planner's options: those of the planner's request (ConnectionRequestStore), laid out as
 * the definition asset [DEFINITION] says. The screen edits a copy; leaving it hands the copy back
 * to the planner. A group shown as a button opens this screen for the group, on the same copy. A
 * via slot picks its via in the location search, and its stay time from a list. The whole screen's
 * profile button applies a stored option profile, or keeps the options as a new one.
 */
class OptionsScreen : OptionsFragment<ConnectionRequest>() {

    private var group: OptionUiGroup? = null

    /** A group's screen edits the options of the screen that opened it, its target (restored after a recreate). */
    private val sharedOptions: RequestOptionsViewModel<ConnectionRequest>?
        @Suppress("DEPRECATION") get() = (targetFragment as OptionsScreen?)?.viewModel

    override val optionUiGroup: OptionUiGroup
        get() = group ?: OptionUiParser.load(requireContext(), DEFINITION).let { root -> arguments?.getString(GROUP)?.let { root.find(it) } ?: root }.also { group = it }

    override val viewModel: RequestOptionsViewModel<ConnectionRequest> by lazy {
        sharedOptions ?: ViewModelProvider(this, viewModelFactory {
            initializer {
                val request = ConnectionRequestStore.holder.get() ?: ConnectionRequest(null, null, null)
                RequestOptionsViewModel(ConnectionRequest(request), RequestSink { ConnectionRequestStore.holder.set(it as ConnectionRequest?) })
            }
        })[RequestOptionsViewModel::class.java] as RequestOptionsViewModel<ConnectionRequest>
    }

    /** The option profile whose options were applied last (ProfileSummaryUpdater); none at first. */
    var activeProfile: OptionProfile? = null

    /** Set when a new profile would take the name of a stored one (it is then not kept). */
    val duplicateProfile = MutableLiveData<Boolean>()

    /** The whole screen's profile button; its summary names the active profile. */
    var profileButton: ComplexButton? = null
        private set

    /** The options as the screen edits them. */
    fun getRequestParams(): ConnectionRequest = viewModel.getRequestParams().value!!

    /** The whole screen applies its options when it is left; a group's screen edits the same copy. */
    override fun shouldInterceptBack(): Boolean = sharedOptions == null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        for (index in 0 until MainConfig.instance.getMaxViaCount()) {
            FragmentResultManager.registerListener(viaKey(index), this, FragmentResultListener { result, _ ->
                val location = result.getLocation("LocationSearch.ResultLocation")
                if (!result.getBoolean("LocationSearch.Canceled") && location != null) {
                    viewModel.update { it.viaLocations[index] = location }
                }
            })
        }
    }

    override fun createPresenter(context: Context): OptionsAdapter<ConnectionRequest> =
        ViaOptionSection(context, viewModel, this, optionUiGroup).apply {
            groupClickListener = OptionGroupListener(this@OptionsScreen)
            viaClickListener = ViaOptionSection.ViaIndexListener { openLocationSearch(viaKey(it)) }
            durationClickListener = ViaOptionSection.ViaIndexListener { chooseStay(it) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (sharedOptions != null) return
        profileButton = ComplexButton(requireContext()).apply {
            titleText = getString(R.string.haf_option_profile)
            setOnClickListener { chooseProfile() }
        }
        view.findViewById<ViewGroup>(R.id.layout_options_container).addView(profileButton, 0)
        ProfileSummaryUpdater(this)(activeProfile)
        duplicateProfile.observe(viewLifecycleOwner, ObserverDispatcher(this, 1))
    }

    /** A stored profile, none (the default options), or the current options kept as a new profile. */
    private fun chooseProfile() {
        val profiles = OptionProfileStore.getProfiles()
        val names = profiles.map { it.name ?: getString(R.string.haf_option_active_profile_noname) } +
            getString(R.string.haf_option_profile_none) + getString(R.string.haf_option_profile_save)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.haf_option_profile)
            .setItems(names.toTypedArray()) { _, which ->
                when (which) {
                    in profiles.indices -> ProfileSummaryUpdater(this)(profiles[which])
                    profiles.size -> ProfileSummaryUpdater(this)(null)
                    else -> saveProfile()
                }
            }
            .show()
    }

    private fun saveProfile() {
        val name = EditText(requireContext())
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.haf_option_profile_save)
            .setView(name)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val duplicate = OptionProfileStore.getProfiles().any { it.name == name.text.toString() }
                duplicateProfile.value = duplicate
                if (!duplicate) ProfileSummaryUpdater(this)(OptionProfileStore.add(name.text.toString(), getRequestParams()))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** The stay at via [index]: none or one of [STAYS] minutes. */
    private fun chooseStay(index: Int) {
        val context = requireContext()
        val names = STAYS.map { if (it == 0) context.getString(R.string.haf_via_no_stay) else StringUtils.formatDurationMinutes(context, it) }.toTypedArray()
        AlertDialog.Builder(context)
            .setTitle(R.string.haf_via_stay)
            .setSingleChoiceItems(names, STAYS.indexOf(viewModel.getRequestParams().value?.viaDurations?.get(index) ?: 0)) { dialog, which ->
                viewModel.update { it.viaDurations[index] = STAYS[which] }
                dialog.dismiss()
            }
            .show()
    }

    companion object {
        /** The definition of the planner's options screen, an asset. */
        const val DEFINITION = "haf_options_connection.json"
        private val STAYS = listOf(0, 5, 10, 15, 30, 60)

        private const val GROUP = "OptionsScreen.GROUP"

        private fun viaKey(index: Int) = "connectionOptionsVia$index"

        /** The group named [name] in this group or below it. */
        private fun OptionUiGroup.find(name: String): OptionUiGroup? =
            if (nameId == name) this else children.filterIsInstance<OptionUiGroup>().firstNotNullOfOrNull { it.find(name) }

        /** The options screen of [group], editing the request that [owner] edits. */
        @JvmStatic
        fun forGroup(owner: OptionsScreen, group: OptionUiGroup): OptionsScreen =
            OptionsScreen().also {
                @Suppress("DEPRECATION") it.setTargetFragment(owner, 0)
                it.arguments = bundleOf(GROUP to group.nameId)
                it.group = group
            }
    }
}
