/*
 * Stores each received Request in the adapter under the adapter's own key.
 */
package talnolor

class RequestParamsHandler(val adapter: OptionsAdapter<*>) :
    Function1<Request, Unit> {

    override fun invoke(requestParams: Request) {
        adapter.put(adapter.key, requestParams)
    }
}
