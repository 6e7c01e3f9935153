/*
 * Shows the push channels from the local channel database, leaving out the one currently linked to
 * the user, above a name input and a save button. onCreate reads the channels and builds the
 * adapter, and onCreateView then attaches it to the RecyclerView and prefills the input. Saving
 * stores a non-empty name in ownChannelName and starts the permission request, whose outcome goes
 * to PermissionResultCallback.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import androidx.activity.result.ActivityResultLauncher

class PushChannelsFragment2 : BaseScreenFragment() {

    companion object {
        @JvmField
        val DEFAULT_VALUE: Int = 0
    }

    var ownChannelName: String = ""
    var channelAdapter: PushChannelAdapter? = null
    var channelNameInput: EditText? = null
    var currentChannel: PushChannel? = null
    /**
     * The launcher is registered as a property initializer, which the Activity Result API requires
     * before the fragment is created; it is unregistered in onDestroy.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(RequestPermissionsContract(), PermissionResultCallback(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val channels = ChannelDatabase.getChannels(requireContext(), "SELECT * FROM channels;")
        // currentChannel may be null; then the input in onCreateView starts empty.
        currentChannel =
            ChannelDatabase.getChannelForUser(PushRegistrationHandler.getInstance().getUserId(requireContext()))
        val listItems: ArrayList<PushChannelModel> = ArrayList()
        channels.forEach {
            // Leaves the user's current channel out of the selectable list.
            if (it.getId() != currentChannel?.getId()) {
                val name = it.getName()
                PushSettingsHelper.resolve(it.getPushSettings())
                it.getDescription()
                it.getIcon()
                // Only the name and the id go into each list model.
                listItems.add(PushChannelModel(name, it.getId()))
            }
        }
        // The adapter is built once per fragment in onCreate rather than in onCreateView, so a
        // recreated view gets the same list again.
        channelAdapter = PushChannelAdapter(requireContext(), this, listItems)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val rootView: View = inflater.inflate(R.layout.haf_screen_push_channels, container, false)
        // The lookups are nullable, so setup for any view missing from the layout is skipped
        // through the ?. calls.
        val channelsView: RecyclerView? = rootView.findViewById(R.id.push_recyclerview_channels)
        channelNameInput = rootView.findViewById(R.id.push_edit_own_channel)
        val saveButton: Button? = rootView.findViewById(R.id.push_channels_save)

        channelsView?.apply {
            layoutManager = LinearLayoutManager(this@PushChannelsFragment2.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            addItemDecoration(DividerDecoration(R.drawable.haf_divider_indent_big, this@PushChannelsFragment2.context))
            adapter = channelAdapter
        }

        ViewUtils.setText(channelNameInput, currentChannel?.getName() ?: "")

        saveButton?.setOnClickListener(SaveChannelClickListener())

        return rootView
    }

    inner class SaveChannelClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            channelNameInput?.let {
                val newChannelName: String = it.getText().toString()

                // An empty name only shows an error toast; a name made only of spaces passes this
                // check.
                if (newChannelName.length > 0) {
                    ownChannelName = newChannelName
                    // ownChannelName is set before the request, so it already holds the new name
                    // when the result callback, which was given this fragment, runs.
                    PushPermissionHelper.requestPermissions(requireContext(), this@PushChannelsFragment2, permissionLauncher)
                } else {
                    UiUtils.showToast(context, getString(R.string.haf_error_push_channel_name))
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        permissionLauncher.unregister()
    }
}
