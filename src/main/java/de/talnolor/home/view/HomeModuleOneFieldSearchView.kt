package de.talnolor.home.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.net.RequestInput
import de.talnolor.net.TalnolorOneFieldRequest
import kotlinx.coroutines.launch
import talnolor.ActionClickListener
import talnolor.BaseScreenFragment
import talnolor.SimpleSearchRequest
import talnolor.getNavController

/**
 * The home screen's one-field search module: start and target typed in one field; its button
 * finds both and opens the planner with them, as the simple search's button does.
 */
class HomeModuleOneFieldSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var screen: BaseScreenFragment? = null

    fun bind(screen: BaseScreenFragment) {
        this.screen = screen
        findViewById<android.view.View>(R.id.button_home_one_field_search).setOnClickListener(ActionClickListener(0, this))
    }

    fun onClickOneFieldSearch() {
        val screen = screen ?: return
        val input = findViewById<EditText>(R.id.input_home_one_field)
        screen.viewLifecycleOwner.lifecycleScope.launch {
            TalnolorOneFieldRequest.performRequest(RequestInput(input.text.toString()), screen.requireContext(), null)
                .onSuccess { SimpleSearchRequest.Builder().start(SimpleSearchRequest.Params(screen.requireActivity(), screen.getNavController(), it)) }
                // A text without both ends, or with one that is not found, is marked at the field.
                .onFailure { input.error = screen.getString(R.string.haf_home_one_field_not_found) }
        }
    }
}
