/*
 * Turns a dialog list click into a call to the choice node's callback with the chosen value.
 */
package talnolor

import android.content.DialogInterface

internal class DialogChoiceListener(private val node: NodeTree.ObserverRegistry) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, which: Int) {
        node as ChoiceNode
        val callback: Function1<String, Unit> = node.callback
        val iterable: Iterable<String> = node.choices.values
        // which is a position in the order of the values. A position out of range throws.
        val choice = iterable.elementAt(which)
         callback.invoke(choice)
    }
}
