// Stand-in for brigadier's ParsedArgument.
package com.mojang.brigadier.context;

public class ParsedArgument<S, T> {
    private final T result;

    /**
     * No range is kept, unlike brigadier's.
     */
    public ParsedArgument(T result) {
        this.result = result;
    }

    public T getResult() { return result; }
}
