/*
 * A NoSuchElementException subtype that adds no members.
 */
package talnolor;

import java.util.NoSuchElementException;

public final class EmptyIteratorException extends NoSuchElementException {

}
