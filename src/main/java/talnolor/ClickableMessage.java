package talnolor;

/** A message that does something when its row is clicked. */
public interface ClickableMessage {
}
