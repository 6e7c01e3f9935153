package talnolor

import android.view.View

/** What a [de.talnolor.app.notice.NoticeView] shows; a zero resource id leaves that part as it is. */
interface Notice {
    val iconResId: Int
    val textResId: Int
    val actionTextResId: Int
    val actionVisible: Boolean
    val onActionClick: View.OnClickListener?
    val onCloseClick: View.OnClickListener?
    val closeVisible: Boolean
    val extraTopMargin: Boolean
}
