package talnolor

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import android.widget.TextView
import androidx.lifecycle.LiveData
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.app.menu.actions.SimpleMenuAction
import de.talnolor.app.dataflow.scopeKeyOf

/**
 * Base of the app's screens: a fragment shown by [ViewNavigation] with a title, its own options
 * menu actions and back handling.
 */
open class BaseScreenFragment : Fragment(), LifecycleHolder {

    /**
     * Shown as the activity title while this screen is on top; null keeps the title of the menu
     * entry.
     */
    var title: String? = null
        set(value) {
            field = value
            if (isResumed) showTitle()
        }

    private var titleResId = 0

    /** Screens may name their title before they are attached; it is read when they are shown. */
    fun setTitle(titleResId: Int) {
        this.titleResId = titleResId
        title = context?.getString(titleResId)
    }

    /** A screen opened from another screen rather than from the menu. */
    var isSubscreen = false

    /** Set by screens that name their own title rather than showing the menu entry's. */
    var hasTitle = false

    /** Off until the screen asks for it, so screens without actions add nothing to the menu. */
    @JvmField
    var optionsMenuEnabled = false

    // Set by screens that hand their results on to the screen below them.
    var forwardEvents = false

    /** Set by screens that show their own title in a tab host instead of the activity title. */
    var hasOwnTabTitle = false

    /** Set by screens whose layout brings its own toolbar and margins. */
    var hasOwnLayout = false

    /** Set by screens whose visits are counted by the tracking. */
    var userTrackingEnabled = false

    /**
     * The view model scope shared with the screen that hosts this one as a child (see
     * [bindToScope]); unbound, the screen's own scope.
     */
    val parentViewModelScope: String
        get() = parentScope ?: scopeKeyOf()

    /** The screen's root view, null before it is created and after it is destroyed. */
    val contentView: View?
        get() = view

    private var parentScope: String? = null

    /** Shares the view models of [parent]'s scope while this screen is shown inside it. */
    fun bindToScope(parent: BaseScreenFragment) {
        parentScope = parent.scopeKeyOf()
    }

    fun unbind() {
        parentScope = null
    }

    private val initializers = ArrayList<Runnable>()
    private var screenReady = false

    /** Runs once the screen calls [setScreenReady], or at once if it already did. */
    fun addInitializer(initializer: Runnable) {
        if (screenReady) initializer.run() else initializers.add(initializer)
    }

    fun setScreenReady() {
        screenReady = true
        initializers.forEach { it.run() }
        initializers.clear()
    }

    /** Asks the system for runtime permissions; the answer comes to [onPermissionsResult]. */
    val permissionsRequest: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { onPermissionsResult(it) }

    /** Each requested permission with whether the user granted it. */
    open fun onPermissionsResult(permissionResult: Map<String, Boolean>) {}

    private val menuActions = ArrayList<MenuAction>()
    private val backHandlers = ArrayList<() -> Boolean>()

    /** Shows the view while the data is true, else gone; bound to the view's lifecycle. */
    /** Posts the screen's UI work (dialogs opened after the current callback) to the main thread. */
    @JvmField
    val handler = android.os.Handler(android.os.Looper.getMainLooper())

    /** The progress dialog the screen shows while something loads. */
    var progressDialog: android.app.Dialog? = null

    fun runAction(action: Runnable) = action.run()

    fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    fun bindVisibility(view: View, data: LiveData<out Boolean?>) {
        BindingUtils.bindVisibleOrGone(view, viewLifecycleOwner, data)
    }

    fun bindText(view: TextView, data: LiveData<out CharSequence?>) {
        BindingUtils.bindText(view, viewLifecycleOwner, data)
    }

    /** Enables the button while the data is true; no button, nothing bound. */
    fun bindButton(view: View?, data: LiveData<out Boolean?>) {
        if (view != null) BindingUtils.bindEnabled(view, viewLifecycleOwner, data)
    }

    /** Shows the text in a text view or an option description; no view, nothing bound. */
    fun bindContent(view: View?, data: LiveData<out CharSequence?>) {
        data.observe(viewLifecycleOwner) {
            when (view) {
                is TextView -> view.text = it
                is OptionDescriptionView -> view.setDescriptionText(it)
            }
        }
    }

    /** Set by screens that take back presses through their own callback. */
    var backPressHandled = false

    /** What this screen tells the campaign service; none by default. */
    open fun createRequestInfo(): TrmRequestInfo? = null

    /** How the navigation shows this screen. */
    open fun createScreenOptions(): ScreenOptions = ScreenOptions(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        showTitle()
    }

    /** Shows the screen's title and menu again after its state changed. */
    fun refreshState() {
        if (isResumed) showTitle()
        activity?.invalidateOptionsMenu()
    }

    private fun showTitle() {
        (title ?: titleResId.takeIf { it != 0 }?.let { getString(it) })?.let { activity?.title = it }
    }

    /**
     * Adds an action to this screen's options menu.
     */
    fun <T : MenuAction> addMenuAction(action: T): T {
        optionsMenuEnabled = true
        action.onChanged = InvalidateMenuRunnable(this)
        menuActions.add(action)
        activity?.invalidateOptionsMenu()
        return action
    }

    fun addSimpleMenuAction(titleResId: Int, iconResId: Int, priority: Int, action: Runnable): SimpleMenuAction =
        addMenuAction(SimpleMenuAction(titleResId, iconResId, priority, action))

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (!optionsMenuEnabled) return
        for (action in menuActions.filter { it.visible }.sortedBy { it.priority }) {
            menu.add(Menu.NONE, action.itemId, action.priority, action.titleResId).apply {
                if (action.iconResId != 0) setIcon(action.iconResId)
                isEnabled = action.enabled
                setShowAsAction(if (action.showAsActionIfRoom) MenuItem.SHOW_AS_ACTION_IF_ROOM else MenuItem.SHOW_AS_ACTION_NEVER)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val action = menuActions.firstOrNull { it.itemId == item.itemId && it.visible && it.enabled }
            ?: return super.onOptionsItemSelected(item)
        action.execute()
        return true
    }

    /**
     * Registers a step back within this screen (e.g. a web page's history); handlers registered
     * later are asked first.
     */
    fun registerBackHandler(handler: () -> Boolean) {
        backHandlers.add(handler)
    }

    /** Whether back would stay within this screen. */
    open fun hasInternalBackStates(): Boolean = false

    /**
     * Lets the screen step back within itself.
     *
     * @return true when the screen handled back and stays shown
     */
    open fun handleBackPress(): Boolean = backHandlers.asReversed().any { it() }
}
