/*
 * Saved state for a suspended OnlineImageView.downloadImage call: the view it runs for, a label,
 * the last result and one more view slot, L$0.
 */
package talnolor;

import de.talnolor.ui.view.OnlineImageView;
import kotlin.coroutines.Continuation;

@DebugMetadata( c = "de.talnolor.ui.view.OnlineImageView", f = "OnlineImageView.kt", l = 173, m = "downloadImage" )
public final class DownloadImageContinuation extends ContinuationImpl
{
    public final OnlineImageView this$0;

    public DownloadImageContinuation( OnlineImageView view, Continuation<? super DownloadImageContinuation> $completion )
    {
        super( (Continuation)$completion );
        this.this$0 = view;
    }

    @Override
    public final Object invokeSuspend( Object $result )
    {
        // Records the result and sets the sign bit of label, then re-enters downloadImage for the
        // same view with this object as the continuation.
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return OnlineImageView.downloadImage( this.this$0, null, this );
    }

    public OnlineImageView L$0;
    public int label;
    public Object result;
}
