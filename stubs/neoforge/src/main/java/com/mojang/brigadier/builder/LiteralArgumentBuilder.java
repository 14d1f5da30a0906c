// Stand-in for brigadier's LiteralArgumentBuilder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    @Override
    protected LiteralArgumentBuilder<S> getThis() { return this; }

    @Override
    public LiteralCommandNode<S> build() {
        // No redirect, modifier or fork reaches the node, unlike brigadier, which passes them on.
        LiteralCommandNode<S> node = new LiteralCommandNode<>(literal, getCommand(), getRequirement());
        for (CommandNode<S> c : getArguments()) node.addChild(c);
        return node;
    }
}
