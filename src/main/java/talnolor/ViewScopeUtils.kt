/*
 * Provides small helpers. One runs an undelivered-element callback and reports or collects what it
 * throws. Another walks up the view hierarchy to the fragment that owns a view. A third looks up
 * the AES256_SIV key template in Registry. The last lazily creates one coroutine scope per
 * Lifecycle and registers it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import android.view.View
import androidx.fragment.R
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import java.security.GeneralSecurityException
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.internal.UndeliveredElementException

public fun <E> ((E) -> Unit).handleUndeliveredElement(obj: E, context: CoroutineContext) {
  val exception = callUndeliveredElementCatchingException(obj, null)
  if (exception != null) {
    handleCoroutineException(context, exception)
  }
}

public fun <E> ((E) -> Unit).callUndeliveredElementCatchingException(
  obj: E,
  exception: UndeliveredElementException?,
): UndeliveredElementException? {
  try {
    this(obj)
  } catch (ex: Throwable) {
    // A new wrapping exception is made when there is no earlier exception or when ex is the
    // earlier one's cause. Otherwise ex goes to ErrorLogger.addSuppressed with the earlier
    // exception, and the earlier exception is returned.
    if (exception == null || exception.cause === ex) {
      return UndeliveredElementException(ex, "Exception in undelivered element handler for $obj")
    }
    ErrorLogger.addSuppressed(exception, ex)
  }
  return exception
}

public fun View.findFragment2(): Fragment {
  var view: View? = this
  var fragment: Fragment? = null
  // Walk up the view hierarchy until a view tagged with its fragment is found
  while (view != null) {
    fragment = view.getTag(R.id.fragment_container_view_tag) as? Fragment
    if (fragment != null) {
      break
    }
    // A parent that is not a View ends the walk with no fragment found, leading to the
    // IllegalStateException.
    view = view.parent as? View
  }
  return fragment ?: throw IllegalStateException("View $this does not have a Fragment set")
}

@Throws(GeneralSecurityException::class)
public fun getAes256SivKeyTemplate(): KeyTemplate {
  val templates = synchronized(Registry::class.java) {
    Collections.unmodifiableMap(Registry.keyTemplateMap)
  }
  return templates["AES256_SIV"] as KeyTemplate?
    ?: throw GeneralSecurityException("cannot find key template: AES256_SIV")
}

public val Lifecycle.lifecycleScope: LifecycleCoroutineScopeImpl
  get() {
    while (true) {
      val existing = internalScopeRef.get() as LifecycleCoroutineScopeImpl?
      if (existing != null) {
        return existing
      }
      val context = ErrorLogger.createJob() + MainDispatcherHolder.dispatcher.immediate
      val newScope = LifecycleCoroutineScopeImpl(this, context)
      // Only the thread whose compareAndSet wins registers and returns its scope. A thread that
      // loses drops its own scope and loops to return the winner's.
      val success = internalScopeRef.compareAndSet(null, newScope)
      if (success) {
        newScope.register()
        return newScope
      }
    }
  }
