package app.format;

/**
 Builds texts from parts
 */
public final class Formatter{

    /**
     The class's name followed by the text, written into the builder
     */
    public static String describe(final Class<?> type, final StringBuilder builder, final String text){
        return builder.append(type.getName()).append(text).toString();
    }

    private Formatter(){
    }
}
