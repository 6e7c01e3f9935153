/*
 * Supplies a view by asking a remote fragment delegate to create it and placing the result in a
 * frame container. attachView clears the container and wraps the inflater and parent group in
 * ObjectWrapper instances. It passes them to the delegate's onCreateView together with a working
 * copy of the saved state, copies that bundle back, then unwraps the returned object and adds it
 * as a View.
 */
package talnolor;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class FragmentViewProvider implements ViewProvider {

    public final FragmentHost fragmentHost;
    public final FrameLayout container;
    public final LayoutInflater layoutInflater;
    public final ViewGroup parentGroup;
    /**
     * Saved state shared with the caller. attachView refreshes it from whatever the delegate
     * leaves in its working bundle.
     */
    public final Bundle savedState;

    public FragmentViewProvider(FragmentHostImpl fragmentHost, FrameLayout container, LayoutInflater layoutInflater, ViewGroup parentGroup, Bundle savedState) {
        this.fragmentHost = fragmentHost;
        this.container = container;
        this.layoutInflater = layoutInflater;
        this.parentGroup = parentGroup;
        this.savedState = savedState;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public void attachView() {
        // Clearing first makes repeated calls replace the previous view instead of stacking views.
        container.removeAllViews();
        final FragmentDelegateHolder delegateHolder = (FragmentDelegateHolder) fragmentHost.wrapper;
        ViewWrapper wrapper;
        try {
            // The delegate works on a separate bundle, whose contents are copied back only if
            // onCreateView returns without throwing.
            Bundle bundle = new Bundle();
            BundleUtils.copy(savedState, bundle);
            // The remote view creation may touch disk, so strict mode is relaxed for the call
            StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
            try {
                wrapper = delegateHolder.delegate.onCreateView(new ObjectWrapper<>(layoutInflater), new ObjectWrapper<>(parentGroup), bundle);
            } finally {
                // Restored in finally, so the relaxed policy never outlives the call, even when
                // the call throws.
                StrictMode.setThreadPolicy(threadPolicy);
            }
            BundleUtils.copy(bundle, savedState);
        } catch (RemoteException e) {
            // RemoteException is checked, so it is rethrown as the unchecked
            // RuntimeRemoteException.
            throw new RuntimeRemoteException(e);
        }
        final View view = (View) ObjectWrapper.unwrap(wrapper);
        container.addView(view);
    }

}
