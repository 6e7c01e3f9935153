/*
 * Looks up a suspend login function stored under the LOGIN key and runs it with the fragment,
 * returning quietly when the lookup yields null.
 */
package talnolor

import de.talnolor.app.notice.NoticeView

suspend fun loginAction(
    view: NoticeView,
    fragment: TicketListFragment,
) {
    val loginFunction: suspend (TicketListFragment) -> Unit =
        TokenStore.get(view.getContext(), "de.talnolor.auth.LOGIN", null) as (suspend (TicketListFragment) -> Unit)?
            ?: return
    loginFunction.invoke(fragment)
}
