package talnolor

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.dataflow.ScopedViewModelHost

/**
 * Screen navigation of the main activity. Every stack key (a container such as the "bottom" stack
 * of the menu actions) keeps its own back stack of screens; only the top screen of the current
 * stack is attached to the content container, the screens below it are detached and keep their
 * state.
 */
open class ViewNavigation(
    val activity: FragmentActivity,
    @IdRes private val containerId: Int
) {

    /** The containers a [ContainerResults] can fill; the phone layout has only the main one. */
    enum class ContainerType { MAIN }

    /** What a container shows after a [changeView]. */
    sealed interface ContainerResult

    sealed class Destination : ContainerResult {
        /** Shows the screen as the new root of the stack; null leaves the stack empty. */
        class Screen(val screen: BaseScreenFragment?) : Destination()
    }

    /** A screen on a stack; [key] names the request that put it there (for trimming back to it). */
    class Item(val key: String?, val screen: BaseScreenFragment)

    class Stack {
        val items = ArrayList<Item>()
    }

    val states = LinkedHashMap<String?, Stack>()

    /** What a [NavigationProvider] hands out: each call a new entry for its source. */
    sealed class Entry {
        class SourceEntry(val source: ViewNavigationSource) : Entry()
    }

    /** A handle that a resolved [NavigationHandler.State] points at; [reset] drops its target. */
    class Handle(var target: Any? = null) {
        fun reset() {
            target = null
        }
    }

    /** The navigation states of one entry, by key. */
    class HandlerEntry {
        val handlers = LinkedHashMap<Any, NavigationHandler.State>()
    }

    class HandlerObserver {
        val entries = ArrayList<HandlerEntry>()
    }

    /** Gets the handles of every resolved state after each change (see [StationBoardJourneyUpdater]). */
    fun interface HandlesListener {
        fun onHandlesChanged(handles: List<Handle>)
    }

    /** The handles, observers, hints and listeners that the journey updater walks; empty until one registers. */
    val handles = ArrayList<Handle>()
    val observers = LinkedHashMap<Any, HandlerObserver>()
    val hints = HandlerEntry()
    val listeners = ArrayList<HandlesListener>()

    var currentKey: String? = null

    /** The stack shown before the current one: going back from the root of the current stack returns there. */
    var pendingKey: String? = null

    /** The action whose stack is shown when nothing else is. */
    @JvmField
    var defaultScreen: NavigationExecutor? = null

    /** Called with the new action whenever the shown menu action changes. */
    var onActionChanged: ((NavigationExecutor?) -> Unit)? = null

    private var action: NavigationExecutor? = null

    /**
     * The menu action whose stack is shown. Setting it lets the action fill its stack (see
     * [NavigationExecutor.populate]).
     */
    var currentScreen: NavigationExecutor?
        get() = action
        set(value) {
            action = value
            onActionChanged?.invoke(value)
            value?.populate(activity, this)
        }

    /** The screen on top of the current stack. */
    val currentFragment: BaseScreenFragment?
        get() = states[currentKey]?.items?.lastOrNull()?.screen

    /**
     * Replaces the stack [key] by what [fill] puts into the main container and shows it. The
     * stack that was shown before becomes the one that back returns to.
     */
    fun changeView(key: String, fill: ContainerResults.() -> Unit) {
        val results = ContainerResults(key, listOf(ContainerType.MAIN)).apply(fill)
        val stack = Stack()
        val destination = results.results[ContainerType.MAIN]
        if (destination is Destination.Screen) {
            destination.screen?.let { stack.items.add(Item(key, it)) }
        }
        if (currentKey != key) {
            pendingKey = currentKey
        }
        states[key] = stack
        currentKey = key
        apply()
    }

    /**
     * Shows [screen] on the current stack. With [FLAG_CLEAR_STACK] in [flags] it becomes the only
     * screen of that stack.
     */
    fun show(screen: BaseScreenFragment, flags: Int) {
        show(screen, null, flags)
    }

    /**
     * Shows [screen] for the menu action [stack]: when that action is not the shown one, it
     * becomes the shown action and [screen] the root of the stack.
     */
    fun show(screen: BaseScreenFragment, stack: NavigationExecutor?, flags: Int) {
        val key = currentKey ?: DEFAULT_KEY
        val target = states.getOrPut(key) { Stack() }
        if (stack != null && stack != action) {
            action = stack
            onActionChanged?.invoke(stack)
            target.items.clear()
        } else if (flags and FLAG_CLEAR_STACK != 0) {
            target.items.clear()
        }
        target.items.add(Item(screen.javaClass.name, screen))
        currentKey = key
        apply()
    }

    /**
     * One step back: the top screen first gets the chance to step back within itself, then it is
     * taken off its stack; at the root of a stack the previous stack is shown again.
     *
     * @return false when there was nothing to go back to
     */
    fun goBack(): Boolean {
        val top = currentFragment
        if (top != null && top.handleBackPress()) {
            return true
        }
        val before = currentFragment to currentKey
        ListTrimmer(this, null).invoke()
        if (before == (currentFragment to currentKey)) {
            return false
        }
        apply()
        return true
    }

    /** Shows the stack [key] again. */
    fun restore(key: String) {
        pendingKey = null
        currentKey = key
    }

    /**
     * Closes the stack of the action [stack] and shows the default action's stack (with
     * [showDefault]) or the stack shown before.
     */
    fun popStack(stack: NavigationExecutor, showDefault: Boolean) {
        if (stack != action) return
        currentKey?.let { states.remove(it) }
        val previous = pendingKey
        if (showDefault || previous == null || !states.containsKey(previous)) {
            currentScreen = defaultScreen
        } else {
            restore(previous)
            apply()
        }
    }

    /**
     * After the activity was recreated the fragment manager holds its screens again while the
     * stacks start empty: the restored screens of the container become the default stack, the
     * attached one on top, so that back steps through them as before.
     */
    fun adoptRestoredScreens() {
        val restored = activity.supportFragmentManager.fragments.filterIsInstance<BaseScreenFragment>().filter { it.id == containerId }
        if (restored.isEmpty()) return
        val stack = states.getOrPut(DEFAULT_KEY) { Stack() }
        (restored.filter { it.isDetached } + restored.filterNot { it.isDetached }).forEach { stack.items.add(Item(it.javaClass.name, it)) }
        currentKey = DEFAULT_KEY
    }

    /** The screens on all stacks, shown or not. */
    fun livingScreens(): ArrayList<BaseScreenFragment> =
        states.values.flatMapTo(ArrayList()) { stack -> stack.items.map { it.screen } }

    /**
     * Brings the fragments in line with the stacks: the top screen of the current stack is
     * attached, every other screen still on a stack detached, and screens no longer on a stack
     * removed.
     */
    private fun apply() {
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.isDestroyed) return
        val living = livingScreens()
        val top = currentFragment
        val transaction = fragmentManager.beginTransaction()
        for (fragment: Fragment in fragmentManager.fragments) {
            if (fragment.id != containerId || fragment === top) continue
            if (living.any { it === fragment }) {
                if (!fragment.isDetached) transaction.detach(fragment)
            } else {
                transaction.remove(fragment)
            }
        }
        if (top != null) {
            when {
                // A detached screen is not "added" any more, so this is asked first.
                top.isDetached -> transaction.attach(top)
                !top.isAdded -> transaction.add(containerId, top)
            }
        }
        transaction.commitAllowingStateLoss()
        fragmentManager.executePendingTransactions()

        // Results and scoped view models of screens that left every stack are dropped.
        FragmentResultManager.pruneLivingObservers(living)
        ViewModelProvider(activity)[ScopedViewModelHost::class.java].pruneLivingObservers(living)
        activity.invalidateOptionsMenu()
    }

    companion object {
        /** Stack of the screens shown before any menu action. */
        const val DEFAULT_KEY = "bottom"

        /** The screen becomes the only one of its stack. */
        const val FLAG_CLEAR_STACK = 8
    }
}
