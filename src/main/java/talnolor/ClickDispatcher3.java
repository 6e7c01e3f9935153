package talnolor;

import android.view.View;

import de.talnolor.ui.view.OnlineOfflineSearchButton;

/**
 * The type picks the target: 0 runs the ActionItem callback, and any other value starts an offline
 * search through the search button's listener. Both do nothing when no listener is set.
 */
public final class ClickDispatcher3 implements View.OnClickListener {
    public final int type;
    public final Object target;
    
    public ClickDispatcher3(int type, Object target) {
        this.type = type;
        this.target = target;
    }
    
    @Override
    public final void onClick(View view) {
        int type = this.type;
        Object obj = this.target;
        switch (type) {
            case 0:
                ActionHost.Callback callback = ((ActionItem) obj).callback;
                if (callback != null) {
                    callback.onAction();
                    return;
                }
                return;
            default:
                OnlineOfflineSearchButton.OnSearchListener listener = ((OnlineOfflineSearchButton) obj).listener;
                if (listener != null) {
                    listener.onSearch(true);
                    return;
                }
                return;
        }
    }
}
