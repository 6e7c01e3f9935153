/*
 * Edits the initials in one text field filled from the arguments. The done button trims the text,
 * sends it back only when it is non-empty and a request key is present, and closes the screen
 * either way.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager

/**
 * Initials to show as the icon; they go back under the request key of the arguments
 * ("TakeMeThereInitialsEditScreen.initials"), unless left blank.
 */
class TakeMeThereInitialsFragment : BaseScreenFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(R.string.haf_takemethere_initials_title)
        val view = inflater.inflate(R.layout.haf_screen_takemethere_initials, container, false)
        val input = view.findViewById<EditText>(R.id.input_takemethere_initials)
        // Only on first creation, so the text restored after a recreation is not overwritten.
        if (savedInstanceState == null) input.setText(arguments?.getString("TakeMeThereInitialsEditScreen.initials"))
        view.findViewById<View>(R.id.button_takemethere_initials_done).setOnClickListener {
            // For example, "  ab " is sent as "ab"; text of only spaces sends nothing.
            val initials = input.text.toString().trim()
            val requestKey = arguments?.getString("TakeMeThereInitialsEditScreen.requestKey")
            if (initials.isNotEmpty() && requestKey != null) {
                FragmentResultManager.dispatchResult(Bundle().apply { putString("TakeMeThereInitialsEditScreen.initials", initials) }, requestKey)
            }
            getNavController().goBack()
        }
        return view
    }
}
