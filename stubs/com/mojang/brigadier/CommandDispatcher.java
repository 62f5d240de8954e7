// Small working replacement of Mojang's brigadier for the pravoporydok host: only what the mod and the host call.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    /** Returns the built node, so that another literal can redirect to it. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.children.put(node.name, node);
        return node;
    }

    /**
     * Walks the tree one space-separated word at a time. A literal of that name wins over an
     * argument; a node whose requirement the source fails does not exist for it; a redirect
     * carries on among its target's children.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        for (String word : input.trim().split(" +")) {
            if (node.redirect != null) node = node.redirect;
            CommandSyntaxException error = new CommandSyntaxException("Неизвестная команда: " + word);
            CommandNode<S> next = node.children.get(word);
            if (next == null || next.type != null) {
                next = null;
                for (CommandNode<S> child : node.children.values()) {
                    if (child.type == null || !child.requirement.test(source)) continue;
                    try {
                        context.arguments.put(child.name, child.type.parse(word));
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
            }
            if (next == null || !next.requirement.test(source)) throw error;
            node = next;
        }
        if (node.command == null) throw new CommandSyntaxException("Неполная команда: " + input);
        return node.command.run(context);
    }
}
