/*
 * LiveData subclass whose setValue and postValue are public, so holders can write values. The
 * no-argument constructor starts with no value set.
 */
package talnolor;

import androidx.lifecycle.LiveData;

public class lo4<T> extends LiveData<T> {
    public lo4(T t) {
        super(t);
    }

    @Override
    public void postValue(T t) {
        super.postValue(t);
    }

    @Override
    public void setValue(T t) {
        super.setValue(t);
    }

    public lo4() {
    }
}
