/*
 * Extends Error, not Exception, so catch blocks for Exception do not catch it.
 */
package talnolor

class AppError(message: String) : Error(message)
