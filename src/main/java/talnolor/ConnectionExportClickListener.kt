/*
 * Starts an export on the view model when clicked, reading the shared boolean flag at click time
 * and passing the share and mail handlers along.
 */
package talnolor

import android.view.View
import kotlin.jvm.internal.Ref

class ConnectionExportClickListener(
    private val owner: ConnectionExportViewModel,
    private val isConnectionExport: Ref.BooleanRef,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.export(
            isConnectionExport.element,
            ConnectionExportRequest::share,
            ::forMail,
        )
    }
}
