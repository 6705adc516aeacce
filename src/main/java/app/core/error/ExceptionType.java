/*
 * Lists the kinds of exception a failed check can map to.
 */
package app.core.error;

/**
 The kind of exception a failed check throws
 */
public enum ExceptionType{
    IllegalStateException
}
