// Stand-in for brigadier's ParseResults.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.Map;

/**
 * Holds a finished CommandContext plus a consumed count, where brigadier keeps a
 * CommandContextBuilder whose range shows progress.
 */
public class ParseResults<S> {
    private final CommandContext<S> context;
    private final ImmutableStringReader reader;
    private final Map<CommandNode<S>, CommandSyntaxException> exceptions;
    private final int consumed;

    public ParseResults(CommandContext<S> context, ImmutableStringReader reader, Map<CommandNode<S>, CommandSyntaxException> exceptions, int consumed) {
        this.context = context;
        this.reader = reader;
        this.exceptions = exceptions;
        this.consumed = consumed;
    }

    public CommandContext<S> getContext() { return context; }

    public ImmutableStringReader getReader() { return reader; }

    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() { return exceptions; }

    /** How many characters matched nodes. */
    public int getConsumed() { return consumed; }
}
