package talnolor;

import android.content.DialogInterface;

/**
 * Quits when the user confirms the quit dialog.
 */
public final class QuitListener implements DialogInterface.OnClickListener {
    public final Runnable quit;

    public QuitListener(Runnable quit) {
        this.quit = quit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        quit.run();
    }
}
