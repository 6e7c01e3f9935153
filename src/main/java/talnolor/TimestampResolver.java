package talnolor;

public interface TimestampResolver
{
    TimestampValue resolve(Composer composer);

    long resolveMillis(Composer composer);
}
