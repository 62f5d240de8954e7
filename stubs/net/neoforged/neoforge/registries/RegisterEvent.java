// Stand-in of NeoForge 21.1 for the pravoporydok host: only what the mod and the host call.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

/** Posted on the mod bus when the registries are filled. */
public class RegisterEvent extends Event {
}
