package talnolor;

public interface ActivityResultCaller
{
    <I, O> PermissionsRequest<I> registerForActivityResult(ActivityContract<I, O> contract, Callback<O> callback);
}
