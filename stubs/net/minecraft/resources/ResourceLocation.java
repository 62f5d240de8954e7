// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    public String getPath() { return path; }
}
