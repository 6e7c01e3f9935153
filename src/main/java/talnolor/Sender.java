package talnolor;

/** The sending side of a NetworkSession. */
public interface Sender {
}
