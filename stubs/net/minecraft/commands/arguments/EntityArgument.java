// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.commands.arguments;

import java.util.Collection;
import java.util.List;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;

/** Selectors: a player's name, @s (the source), @a (every player) and @e (every entity). */
public class EntityArgument implements ArgumentType<String> {
    private final boolean single;

    private EntityArgument(boolean single) { this.single = single; }

    public static EntityArgument entity() { return new EntityArgument(true); }
    public static EntityArgument entities() { return new EntityArgument(false); }

    @Override
    public String parse(String selector) throws CommandSyntaxException {
        if (single && (selector.equals("@a") || selector.equals("@e"))) {
            throw new CommandSyntaxException("Допускается только одна сущность: " + selector);
        }
        return selector;
    }

    public static Collection<? extends Entity> getEntities(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        // Only @s, @a, @e and exact player names are matched here, unlike Minecraft, which also
        // accepts @p, @r, bracketed filters and a UUID.
        List<? extends Entity> found = switch (selector) {
            case "@s" -> source.getEntity() == null ? List.of() : List.of(source.getEntity());
            case "@a" -> source.getLevel().players();
            case "@e" -> source.getLevel().getAllEntities();
            default -> source.getLevel().players().stream().filter(player -> player.getName().getString().equals(selector)).toList();
        };
        if (found.isEmpty()) throw new CommandSyntaxException("Сущность не найдена: " + selector);
        return found;
    }

    public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return getEntities(context, name).iterator().next();
    }
}
