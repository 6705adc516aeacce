/*
 * Helpers that join texts, either into a new string or by appending to a caller's builder. The
 * builder methods change the builder they receive and return its whole contents, not just the
 * appended part.
 */
package app.format;

/**
 Builds texts from parts
 */
public final class Formatter{

    /**
     The builder's text followed by the two texts
     */
    public static String appendToString(final StringBuilder builder, final String first, final String second){
        return builder.append(first).append(second).toString();
    }

    public static String concat(final String text, final int value){
        // For example, concat("id=", 7) gives "id=7".
        return text + value;
    }

    /**
     The class's name followed by the text, written into the builder
     */
    public static String describe(final Class<?> type, final StringBuilder builder, final String text){
        return builder.append(type.getName()).append(text).toString();
    }

    public static StringBuilder newBuilder(final String text){
        return new StringBuilder(text);
    }

    private Formatter(){
    }
}
