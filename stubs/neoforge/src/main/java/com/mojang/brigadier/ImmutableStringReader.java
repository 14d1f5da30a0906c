// Stand-in for brigadier's ImmutableStringReader.
package com.mojang.brigadier;

/**
 * Only five of brigadier's reader queries; canRead(int), peek(int) and the length getters are
 * absent.
 */
public interface ImmutableStringReader {
    String getString();

    int getCursor();

    boolean canRead();

    char peek();

    String getRemaining();
}
