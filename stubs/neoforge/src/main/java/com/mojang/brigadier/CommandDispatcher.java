// Stand-in for brigadier's CommandDispatcher: parses a line against the node tree and runs the matched command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Only registering, parsing and running are here: brigadier's redirects, forks, result callbacks,
 * usage text and suggestions are absent.
 */
public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';
    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getReader().canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            if (parse.getConsumed() == 0) throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(parse.getReader());
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument().createWithContext(parse.getReader());
        }
        CommandContext<S> ctx = parse.getContext();
        if (ctx == null || ctx.getCommand() == null)
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(parse.getReader());
        return ctx.getCommand().run(ctx);
    }

    public ParseResults<S> parse(String command, S source) { return parseNodes(root, new StringReader(command), source, new LinkedHashMap<>()); }

    /**
     * The first child that reads the whole line is returned at once, otherwise the one reaching
     * furthest; brigadier instead sorts all candidates, putting full reads first and then
     * error-free ones.
     */
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, S source, Map<String, ParsedArgument<S, ?>> args) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        int cursor = original.getCursor();
        for (CommandNode<S> child : relevantNodes(node, original)) {
            if (!child.canUse(source)) continue;
            StringReader reader = new StringReader(original);
            Map<String, ParsedArgument<S, ?>> childArgs = new LinkedHashMap<>(args);
            try {
                if (child instanceof ArgumentCommandNode<S, ?> arg) {
                    childArgs.put(arg.getName(), new ParsedArgument<>(arg.getType().parse(reader)));
                } else {
                    reader.setCursor(reader.getCursor() + child.getName().length());
                }
                if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR)
                    throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherExpectedArgumentSeparator().createWithContext(reader);
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            ParseResults<S> result;
            if (reader.canRead(2)) {
                reader.skip();
                result = parseNodes(child, reader, source, childArgs);
            } else {
                result = new ParseResults<>(new CommandContext<>(source, childArgs, child.getCommand()), reader, Map.of(), reader.getCursor());
            }
            if (!result.getReader().canRead()) return result;
            if (best == null || result.getConsumed() > best.getConsumed()) best = result;
        }
        if (best != null && best.getConsumed() > cursor) return best;
        // A failed level carries a null context, where brigadier keeps the context built so far.
        return new ParseResults<>(null, original, errors, cursor);
    }

    private List<CommandNode<S>> relevantNodes(CommandNode<S> node, StringReader reader) {
        String input = reader.getString();
        int start = reader.getCursor();
        int end = input.indexOf(ARGUMENT_SEPARATOR_CHAR, start);
        String word = input.substring(start, end < 0 ? input.length() : end);
        CommandNode<S> literal = node.getChild(word);
        if (literal instanceof LiteralCommandNode) return List.of(literal);
        return node.orderedChildren().stream().filter(c -> c instanceof ArgumentCommandNode).toList();
    }
}
