// Stand-in for Brigadier's StringReader: the cursor over a command line that argument types read from.
package com.mojang.brigadier;

public final class StringReader {
    private final String string;
    private int cursor;

    /**
     * Brigadier's StringReader has no start-cursor constructor; it takes the string alone and uses
     * setCursor.
     */
    public StringReader(String string, int cursor) {
        this.string = string;
        this.cursor = cursor;
    }

    public int getCursor() {
        return cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public String readWhile(String allowed) {
        int start = cursor;
        while (canRead() && allowed.indexOf(peek()) >= 0) {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    public String readWord() {
        int end = string.indexOf(' ', cursor);
        end = end < 0 ? string.length() : end;
        String word = string.substring(cursor, end);
        cursor = end;
        return word;
    }

    public String readRemaining() {
        String rest = string.substring(cursor);
        cursor = string.length();
        return rest;
    }
}
