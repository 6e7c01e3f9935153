package talnolor

import android.app.Dialog

/** The dialog a choice is asked in, kept so that the choosing click can close it. */
class DialogHolder {
    var dialog: Dialog? = null
}

/** Where the chosen location goes. */
enum class DialogResult { INSERT_AS_START, INSERT_AS_DESTINATION }
