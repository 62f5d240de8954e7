// Small working replacement of Mojang's brigadier for the pravoporydok host: only what the mod and the host call.
package com.mojang.brigadier.tree;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

/** A literal node has no argument type. */
public class CommandNode<S> {
    public final String name;
    public final ArgumentType<?> type;
    public final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    public Command<S> command;
    public Predicate<S> requirement = source -> true;
    public CommandNode<S> redirect;

    public CommandNode(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }
}
