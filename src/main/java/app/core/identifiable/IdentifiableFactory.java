/*
 * Maps an integer id back to a constant of one type, with a fallback for when nothing matches.
 */
package app.core.identifiable;

import java.lang.reflect.Type;

/**
 Resolves the ids of one {@link Identifiable} type back to its constants
 */
public interface IdentifiableFactory{

    Type getType();

    Identifiable resolve(int id, Identifiable fallback);
}
