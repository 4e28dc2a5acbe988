/*
 * Writes warnings to standard error and space-joined items to standard output.
 */
package org.ffd2.solar.general;

/**
 * Debug output.<br>
 * <br>
 */
public final class Debug {
    private Debug() {
    }

    /**
     * Prints the message as a warning on standard error.
     */
    public static void oddness(final String message) {
        System.err.println("WARNING: " + message);
    }

    /**
     * Prints the items on one line on standard output.
     */
    public static void println(final Object[] items) {
        final StringBuilder line = new StringBuilder();
        for (final Object item : items) {
            // A space separates items once the line holds text; null items print as null, and an
            // empty array prints an empty line.
            line.append(line.length() == 0 ? "" : " ").append(item);
        }
        System.out.println(line);
    }
}
