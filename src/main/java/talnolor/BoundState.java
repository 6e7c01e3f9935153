package talnolor;

/**
 * The state a StateController binds to its views.
 */
public interface BoundState {
}
