/*
 * Keeps one factory per type in a concurrent map. The map is filled first from the factories that
 * ServiceLoader finds when the class initializes, and after that by explicit register calls.
 * resolve looks up the factory by the fallback's type, so the fallback both picks the factory and
 * is the default answer.
 */
package app.core.identifiable;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 The {@link IdentifiableFactory} of each type: those registered as services and those that
 register themselves; a type's later factory replaces its earlier one
 */
public final class IdentifiableRegistry{

    public static final Map<Type, IdentifiableFactory> factories = new ConcurrentHashMap<>();

    static{
        for(final IdentifiableFactory factory : ServiceLoader.load(IdentifiableFactory.class, IdentifiableFactory.class.getClassLoader())){
            register(factory);
        }
    }

    public static void register(final IdentifiableFactory factory){
        factories.put(factory.getType(), factory);
    }

    /**
     The constant of the fallback's type with the id, else the fallback
     */
    public static <E extends Identifiable> E resolve(final int id, final E fallback){
        // An enum constant with its own body is an anonymous subclass, and its getClass would not
        // be the enum type that factories are keyed by. getDeclaringClass always gives the enum
        // type itself.
        final Class<?> type = fallback instanceof Enum ? ((Enum<?>)fallback).getDeclaringClass() : fallback.getClass();
        final IdentifiableFactory factory = factories.get(type);
        // A missing factory is treated as a setup error and reported with the type's name; the
        // fallback is not returned in this case.
        if(factory == null){
            throw new IllegalStateException("No IdentifiableFactory for " + type.getName());
        }
        //noinspection unchecked
        return (E)factory.resolve(id, fallback);
    }

    private IdentifiableRegistry(){
    }
}
