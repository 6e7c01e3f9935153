package talnolor

import android.view.View

/**
 * Clicking the view dismisses the dialog fragment it holds.
 */
public class DialogDismissListener(
    public val fragment: InfoDialog
) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.dismiss()
    }
}

/** The info sheet that explains a permission; its close buttons dismiss it (DialogDismissListener). */
typealias InfoDialog = ContactPermissionInfoDialog
