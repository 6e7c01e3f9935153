/*
 * A final eu6 implementation that adds no members of its own.
 */
package talnolor;

public final class QueryCanceller implements eu6 {
}
