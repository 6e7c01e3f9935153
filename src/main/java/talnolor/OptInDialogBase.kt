/*
 * Base for prioritized tasks that collect child tasks and signals in insertion order, keeping
 * duplicates. onExecute and onCleanup do nothing until overridden, and both receive the
 * BaseActivity.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import java.util.ArrayList

abstract class OptInDialogBase(priority: TaskPriority) : PriorityTask(priority) {
    @JvmField
    val children = ArrayList<OptInDialogBase>()

    /** What the task tells the user once all startup tasks ran (BaseActivity.runStartupTasks). */
    @JvmField
    val signals = ArrayList<StartupSignal>()

    fun addChild(task: OptInDialogBase) {
        children.add(task)
    }

    fun signal(signal: StartupSignal) {
        signals.add(signal)
    }

    open suspend fun onExecute(taskContext: BaseActivity) {}

    open suspend fun onCleanup(taskContext: BaseActivity) {}
}
