/*
 * Lets an enum constant be stored and restored by an integer value.
 */
package app.enums;

/**
 An enum constant that is stored as its value
 */
public interface ValueEnum{

    int getValue();
}
