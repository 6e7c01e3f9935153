package talnolor;

import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * When the garbage collector finalizes this object, it passes the wrapped pending result's d field
 * to BasePendingResult.e. It then runs the default finalization.
 */
public final class ResultFinalizer {
    public final BasePendingResult result;

    public ResultFinalizer(BasePendingResult basePendingResult) {
        this.result = basePendingResult;
    }

    @Override
    public final void finalize() throws Throwable {
        BasePendingResult.e(this.result.d);
        super.finalize();
    }
}
