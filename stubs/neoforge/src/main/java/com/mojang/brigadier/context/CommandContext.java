// Stand-in for brigadier's CommandContext: the source, the input and the parsed arguments by name.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.Map;

public class CommandContext<S> {
    private static final Map<Class<?>, Class<?>> PRIMITIVE_TO_WRAPPER = Map.of(boolean.class, Boolean.class, byte.class, Byte.class,
            short.class, Short.class, char.class, Character.class, int.class, Integer.class, long.class, Long.class,
            float.class, Float.class, double.class, Double.class);
    private final S source;
    private final Map<String, ParsedArgument<S, ?>> arguments;
    private final Command<S> command;

    /**
     * Only the source, arguments and command are kept, unlike brigadier's context, which also
     * holds the input, range, nodes, child, modifier and fork.
     */
    public CommandContext(S source, Map<String, ParsedArgument<S, ?>> arguments, Command<S> command) {
        this.source = source;
        this.arguments = arguments;
        this.command = command;
    }

    public S getSource() { return source; }

    public Command<S> getCommand() { return command; }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedArgument<S, ?> arg = arguments.get(name);
        if (arg == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Object result = arg.getResult();
        if (PRIMITIVE_TO_WRAPPER.getOrDefault(clazz, clazz).isAssignableFrom(result.getClass())) return (V) result;
        throw new IllegalArgumentException("Argument '" + name + "' is defined as " + result.getClass().getSimpleName() + ", not " + clazz);
    }
}
