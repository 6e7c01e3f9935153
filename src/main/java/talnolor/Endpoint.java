package talnolor;

/** One end of a connection (NetworkSession). */
public interface Endpoint {
}
