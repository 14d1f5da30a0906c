// Stand-in for brigadier's StringReader: a cursor over the typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Covers int, double and string reading only; brigadier's boolean, long and float readers, expect
 * and skipWhitespace are absent.
 */
public class StringReader implements ImmutableStringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public StringReader(StringReader other) {
        this.string = other.string;
        this.cursor = other.cursor;
    }

    @Override public String getString() { return string; }

    @Override public int getCursor() { return cursor; }

    public void setCursor(int c) { cursor = c; }

    public boolean canRead(int length) { return cursor + length <= string.length(); }

    @Override public boolean canRead() { return canRead(1); }

    @Override public char peek() { return string.charAt(cursor); }

    public char read() { return string.charAt(cursor++); }

    public void skip() { cursor++; }

    @Override public String getRemaining() { return string.substring(cursor); }

    public static boolean isAllowedNumber(char c) { return c >= '0' && c <= '9' || c == '.' || c == '-'; }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private String readNumberChars() {
        int start = cursor;
        while (canRead() && isAllowedNumber(peek())) skip();
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String n = readNumberChars();
        if (n.isEmpty()) throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerExpectedInt().createWithContext(this);
        try {
            return Integer.parseInt(n);
        } catch (NumberFormatException e) {
            cursor = start;
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerInvalidInt().createWithContext(this, n);
        }
    }

    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String n = readNumberChars();
        if (n.isEmpty()) throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerExpectedDouble().createWithContext(this);
        try {
            return Double.parseDouble(n);
        } catch (NumberFormatException e) {
            cursor = start;
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerInvalidDouble().createWithContext(this, n);
        }
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) skip();
        return string.substring(start, cursor);
    }

    public String readQuotedString() throws CommandSyntaxException {
        if (!canRead()) return "";
        char q = peek();
        if (q != '"' && q != '\'') throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerExpectedStartOfQuote().createWithContext(this);
        skip();
        StringBuilder sb = new StringBuilder();
        boolean escaped = false;
        while (canRead()) {
            char c = read();
            if (escaped) {
                if (c != q && c != '\\') {
                    setCursor(getCursor() - 1);
                    throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerInvalidEscape().createWithContext(this, String.valueOf(c));
                }
                sb.append(c);
                escaped = false;
            } else if (c == '\\') escaped = true;
            else if (c == q) return sb.toString();
            else sb.append(c);
        }
        throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerExpectedEndOfQuote().createWithContext(this);
    }

    public String readString() throws CommandSyntaxException {
        if (canRead() && (peek() == '"' || peek() == '\'')) return readQuotedString();
        return readUnquotedString();
    }
}
