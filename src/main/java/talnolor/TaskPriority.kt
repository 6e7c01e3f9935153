package talnolor

/**
 * Order of the startup tasks (see BaseActivity.runStartupTasks): the splash wait first, then the
 * opt-in, the plain tasks and the history prefetch; the what's-new dialog comes last.
 */
enum class TaskPriority {
    HIGH, OPT_IN, NORMAL, LOCATION_PREFETCH, WHATS_NEW
}
