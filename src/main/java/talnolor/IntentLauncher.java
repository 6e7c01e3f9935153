/*
 * Contract for starting an Intent with a supplied Context.
 */
package talnolor;

import android.content.Context;
import android.content.Intent;

public interface IntentLauncher {

    void launch(Context context, Intent intent);

}
