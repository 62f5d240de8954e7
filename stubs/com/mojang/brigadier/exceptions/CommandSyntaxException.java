// Small working replacement of Mojang's brigadier for the pravoporydok host: only what the mod and the host call.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
