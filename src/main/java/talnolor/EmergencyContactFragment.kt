/*
 * Shows the emergency contacts in a list under a message field, and lets the user add, open and
 * delete contacts. The view model supplies two things: the contact list, which each change diffs
 * into the adapter, and limitedContacts, which drives the add button's visibility. Typed text and
 * text set from the report dialog reach input through the message field's listener.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.talnolor.android.R
import de.talnolor.app.dataflow.scopeStoreFor
import de.talnolor.emergencycontact.storage.room.EmergencyContact
import haf.EmergencyContactViewModel

class EmergencyContactFragment() : BaseScreenFragment(), ReportDialog.Listener {
    /** The message that a row's SMS button sends. */
    val input = EmergencyMessageInput()
    /**
     * The listener reads viewModel only when a delete is requested, so the lazy view model is
     * created then and not at construction; screen hands the rows this fragment.
     */
    private val adapter: EmergencyContactAdapter = EmergencyContactAdapter().apply {
        setListener(object : EmergencyContactAdapter.Listener {
            override val screen get() = this@EmergencyContactFragment

            override fun onDeleteRequested(contact: EmergencyContact) {
                viewModel.deleteContact(contact)
            }
        })
    }
    /**
     * Created on first use. The owner comes from scopeStoreFor on the activity with the key
     * "kids-emergency", so the fragment must be attached or requireActivity throws.
     */
    private val viewModel: EmergencyContactViewModel by createViewModelLazy(
        EmergencyContactViewModel::class,
        { requireActivity().scopeStoreFor(this, "kids-emergency") },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        optionsMenuEnabled = true
        title = requireContext().getString(R.string.haf_title_emergency_contacts)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.haf_screen_emergency_contact_overview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val message = view.findViewById<EditText>(R.id.emergency_contact_message)
        // Each edit copies the field into input.text; a null editable stores null.
        message.doAfterTextChanged { input.text.value = it?.toString() }
        // A report of what happened fills in the message.
        view.findViewById<View>(R.id.emergency_contact_button_report).setOnClickListener {
            ReportDialog().show(childFragmentManager, "emergencyReport")
        }
        val listView = view.findViewById<RecyclerView>(R.id.emergency_contact_list)
        listView.setAdapter(adapter)
        val fab = view.findViewById<View>(R.id.emergency_contact_fab_add)
        bindVisibility(fab,
            viewModel.limitedContacts
        )

        // Bound to the view's lifecycle, so observing stops when the view is destroyed and a new
        // view subscribes again.
        viewModel.contacts.observe(
            getViewLifecycleOwner(),
            object : Observer<List<EmergencyContact>> {
                override fun onChanged(emergencyContacts: List<EmergencyContact>) {
                    // Locking the adapter makes diffing and replacing its items one step for any
                    // other code that locks it.
                    synchronized<Unit>(adapter, object : Function0<Unit> {
                        public override operator fun invoke() {
                            val newItems = ArrayList<EmergencyContact>(emergencyContacts)
                            // The diff must be taken against the old items before they are
                            // replaced. For example, old [A, B] and new [B, C] yield a removal and
                            // an insertion, while a diff taken afterwards would compare the new
                            // list with itself and dispatch nothing.
                            val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(
                                EmergencyContactDiffCallback(
                                    adapter.getItems(),
                                    newItems
                                )
                            )
                            adapter.getItems().clear()
                            adapter.getItems().addAll(newItems)
                            diffResult.dispatchUpdatesTo(
                                AdapterListUpdateCallback(
                                    adapter
                                )
                            )
                        }
                    })
                }
            })
        // This lookup is nullable, so with no button in the layout no click handler is set; a
        // click opens the detail screen for a new contact.
        val fabAdd = view.findViewById<FloatingActionButton?>(R.id.emergency_contact_fab_add)
        if (fabAdd != null) {
            fabAdd.setOnClickListener { view -> openContactDetail(null) }
        }
    }

    override fun handleClick(view: View) {
        // The clicked view must be a TextView. Its text replaces the message, and the field's
        // listener then stores it in input.
        requireView().findViewById<EditText>(R.id.emergency_contact_message).setText((view as TextView).text)
    }

    fun openContactDetail(contact: EmergencyContact?) {
        val navController = getNavController()
        val detailFragment = EmergencyContactScreen()
        val args = Bundle()
        // Only an existing contact puts its uid under ARG_CONTACT_ID; a new contact gets an empty
        // bundle.
        if (contact != null) {
            args.putInt("ARG_CONTACT_ID", contact.uid)
        }
        detailFragment.setArguments(args)
        navController.show(detailFragment, null, 7)
    }
}
