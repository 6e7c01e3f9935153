/*
 * A session endpoint with a sender, a receiver key index and close.
 */
package talnolor;

public interface NetworkSession extends Endpoint {

    Sender getSender();

    KeyIndex getReceiver();

    void close();
}
