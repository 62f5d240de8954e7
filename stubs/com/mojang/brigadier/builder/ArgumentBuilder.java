// Small working replacement of Mojang's brigadier for the pravoporydok host: only what the mod and the host call.
package com.mojang.brigadier.builder;

import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.CommandNode;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final CommandNode<S> node;

    protected ArgumentBuilder(String name, ArgumentType<?> type) { node = new CommandNode<>(name, type); }

    public T then(ArgumentBuilder<S, ?> argument) {
        node.children.put(argument.node.name, argument.node);
        return self();
    }

    public T executes(Command<S> command) {
        node.command = command;
        return self();
    }

    public T requires(Predicate<S> requirement) {
        node.requirement = requirement;
        return self();
    }

    public T redirect(CommandNode<S> target) {
        node.redirect = target;
        return self();
    }

    /**
     * Returns the one node every call above changed, whereas brigadier builds a new node on each
     * build.
     */
    public CommandNode<S> build() { return node; }

    @SuppressWarnings("unchecked")
    private T self() { return (T) this; }
}
