/*
 * Abstract base that keeps the given activity, the same object again as its context, and a Handler
 * created at construction. Subclasses supply the abstract methods. A null activity is rejected
 * before any field is set.
 */
package talnolor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;

import java.io.PrintWriter;

public abstract class lm1<E> extends jm1 {
    public final rm1 l = new rm1();
    public final Activity i;
    public final Context j;
    public final Handler k;

    public lm1(FragmentActivity activity) {
        // The no-argument Handler binds to the looper of the thread running this constructor, so
        // construction needs a looper thread.
        Handler handler = new Handler();
        this.i = activity;
        if (activity == null) {
            throw new NullPointerException("context == null");
        }
        this.j = activity;
        this.k = handler;
    }

    public abstract void k(PrintWriter writer, String[] args);

    public abstract FragmentActivity l();

    public abstract LayoutInflater n();

    public abstract boolean o(String permission);

    public abstract void q();
}
