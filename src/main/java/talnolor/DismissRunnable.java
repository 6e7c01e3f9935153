/*
 * Turns on the MAR session, initializing it first if needed, and then dismisses the modal dialog
 * even when enabling fails.
 */
package talnolor;

public final class DismissRunnable implements Runnable {
    public final ModalDialog dialog;

    public DismissRunnable(ModalDialog modalDialog) {
        this.dialog = modalDialog;
    }

    @Override
    public final void run() {
        ModalDialog modalDialog = this.dialog;
        try {
            // Initialization uses the dialog's context and is skipped when the session already
            // reports itself initialized.
            if (!MARSession.initialized) {
                MARSession.init(modalDialog.getContext());
            }
            MARSession.setEnabled(true);
        } catch (MARSessionException ignored) {
            // the dialog is dismissed regardless
        }
        modalDialog.dismiss();
    }
}
