package talnolor

/** Cancelling the progress dialog stops the work of the scope that it shows (DialogCancelListener2). */
typealias CancelOnDismiss = DialogCancelListener2
