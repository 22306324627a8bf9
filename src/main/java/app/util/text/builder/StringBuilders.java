/*
 * Wraps a string in a new StringBuilder holding its text.
 */
package app.util.text.builder;

public final class StringBuilders {
    private StringBuilders() {}

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }
}
