package talnolor

import android.view.View

// Unregisters itself and releases the state holder when the view is detached.
class AttachStateListener(
	private val view: View,
	private val listener: StateHolder,
) : View.OnAttachStateChangeListener {

	override fun onViewAttachedToWindow(v: View){}

	override fun onViewDetachedFromWindow(v: View){
		// Removing itself first means release runs once per registration, even if the view is
		// reattached.
		view.removeOnAttachStateChangeListener(this)
		listener.release()
	}

}
