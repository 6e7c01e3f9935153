/*
 * Singleton remote creator for sign-in buttons. createFromBinder turns a binder into a
 * SignInButtonCreator. It uses the local implementation when the binder belongs to this process,
 * and otherwise a new SignInButtonCreator proxy around the binder. createSignInButton loads the
 * creator for the context, asks it for a button of the given size and color scheme, and unwraps
 * the result as a View.
 */
package talnolor;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.view.View;

public final class SignInButtonFactory extends RemoteCreator {
    public static final SignInButtonFactory INSTANCE = new SignInButtonFactory();

    @Override
    public final SignInButtonCreator createFromBinder(IBinder binder) {
        SignInButtonCreator b;
        // A null binder gives a null creator instead of an exception.
        if (binder == null) {
            b = null;
        } else {
            // queryLocalInterface returns a non-null object only for a binder in this process.
            // Remote binders fall through to the proxy.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.ISignInButtonCreator");
            if (localInterface instanceof SignInButtonCreator) {
                b = (SignInButtonCreator) localInterface;
            } else {
                b = new SignInButtonCreator(binder);
            }
        }
        return b;
    }

    public static View createSignInButton(Context context, int buttonSize, int colorScheme)
            throws RemoteCreator.RemoteCreatorException {
        RemoteCreator creator = INSTANCE;
        try {
            SignInButtonOptions options = new SignInButtonOptions(1, buttonSize, colorScheme, null);
            ObjectWrapper<Context> contextWrapper = new ObjectWrapper<>(context);
            return (View) ObjectWrapper.unwrap(
                    ((SignInButtonCreator) creator.loadCreator(context)).createButton(contextWrapper, options));
        } catch (Exception e) {
            throw new RemoteCreator.RemoteCreatorException(e, "Could not get button with size " +
                    buttonSize + " and color " + colorScheme);
        }
    }
}
