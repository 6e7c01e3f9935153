/*
 * Saved state for a suspended TalnolorOneFieldRequest.performRequest call: the label, the last
 * result and the saved RequestInput in L$0.
 */
package talnolor;

import java.io.Serializable;

@DebugMetadata( c = "de.talnolor.net.TalnolorOneFieldRequest", f = "TalnolorOneFieldRequest.kt", l = 36, m = "" )
public final class OneFieldRequestContinuation extends ContinuationImpl
{

    protected OneFieldRequestContinuation()
    {
        super( null );
    }

    @Override
    public final Object invokeSuspend( Object $result )
    {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        Serializable value = TalnolorOneFieldRequest.performRequest( null, null, null, this );
        // The suspension marker passes through unchanged, so the caller suspends too; any other
        // value is wrapped in a Result.
        if( value == CoroutineSingletons.COROUTINE_SUSPENDED )
        {
            return value;
        }
        return new Result<>( value );
    }

    public RequestInput L$0;
    public int label;
    public Object result;
}
