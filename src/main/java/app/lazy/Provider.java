/*
 * A single-method source of values that can be written as a lambda.
 */
package app.lazy;

/**
 Provides a value when it is asked for
 */
public interface Provider<T>{

    T get();
}
