package talnolor;

public interface FlowCollector<T>
{
    Object emit(T value, Continuation<? super Unit> $completion);
}
