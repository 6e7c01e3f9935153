package talnolor;

public interface Disposable
{
    void dispose();
}
