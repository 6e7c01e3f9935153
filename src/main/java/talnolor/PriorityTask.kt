package talnolor

/**
 * A task with its place in the run order; tasks of the same priority keep the order they were
 * added in.
 */
abstract class PriorityTask(@JvmField val priority: TaskPriority)
