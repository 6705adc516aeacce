/*
 * Compares an Identifiable's id with a given id by plain integer equality.
 */
package app.core.identifiable;

public final class IdentifiableUtils{

    public static boolean matches(final Identifiable identifiable, final int id){
        return identifiable.getId() == id;
    }

    private IdentifiableUtils(){
    }
}
