@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import java.util.ArrayList

abstract class OptInDialogBase(priority: TaskPriority) : PriorityTask(priority) {
    @JvmField
    val children = ArrayList<OptInDialogBase>()

    fun addChild(task: OptInDialogBase) {
        children.add(task)
    }

    /**
     * Both hooks default to no-ops, so subclasses override only what they need.
     */
    open suspend fun onExecute(taskContext: BaseActivity) {}

    open suspend fun onCleanup(taskContext: BaseActivity) {}
}
