// Small working replacement of Mojang's brigadier for the pravoporydok host: only what the mod and the host call.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
